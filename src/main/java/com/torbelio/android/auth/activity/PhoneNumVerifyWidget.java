/*
 * Builds the phone sign-in panel and drives it from number entry through the SMS code to a
 * signed-in user. Each edit of the number feeds NextView the "countrycode-number" string; when its
 * checks send the code, VerifyGtTestDoneEvent arrives and the panel either asks the host page to
 * hide its other actions or swaps its own number row for the code row. The code then signs in by
 * phone alone, or, when an SNSBean was given, signs in and binds the third-party account, opening
 * a conflict page when both sides already have accounts. The widget listens on EventBus only while
 * its view is attached to a window.
 */
package com.torbelio.android.auth.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletro.ui.widget.ExBaseWidget;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.torbelio.android.auth.R;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.event.VerifyGtTestDoneEvent;
import com.torbelio.android.auth.manager.AccountListener;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.auth.manager.ThirdAccountListener;
import com.torbelio.android.auth.sso.SNSBean;
import com.torbelio.library.qycamera.base.widget.LoadingUtil;
import com.torbelio.android.auth.view.CountryCodeView;
import com.torbelio.android.auth.view.NextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sign-in by phone: the number (with its country code) gets an SMS code through the "next" button's checks, then
 * the code signs in. With a third-party account the new sign-in binds it too.
 */
public class PhoneNumVerifyWidget extends ExBaseWidget {

    /**
     * The third-party account to bind; null means a plain phone sign-in, and loginByCode branches
     * on it.
     */
    private final SNSBean mBean;
    private final LinearLayout llPhone;
    private final LinearLayout llNumCode;
    private final CountryCodeView countryCodeView;
    private final EditText etPhoneNumber;
    private final EditText etCode;
    /**
     * Tells the user which number the code went to.
     */
    private final TextView tvCodeTip;
    private final NextView nextView;

    public PhoneNumVerifyWidget(Activity activity, SNSBean bean) {
        super(activity);
        mBean = bean;
        setContentView(R.layout.widget_phone_verify, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        llPhone = getContentView().findViewById(R.id.llPhone);
        llNumCode = getContentView().findViewById(R.id.llNumCode);
        countryCodeView = getContentView().findViewById(R.id.codeView);
        countryCodeView.init(activity);
        etPhoneNumber = getContentView().findViewById(R.id.etPhoneNumber);
        etCode = getContentView().findViewById(R.id.etCode);
        tvCodeTip = getContentView().findViewById(R.id.tvCodeTip);
        nextView = getContentView().findViewById(R.id.nextView);
        nextView.initType(activity, QyerUserManager.VERIFY_TYPE_SMS);
        nextView.setSnsBean(bean);
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateMobile();
            }
        });
        getContentView().findViewById(R.id.tvLogin).setOnClickListener(v -> loginByCode());
        // Registration follows the view's attachment rather than an activity's lifecycle: the
        // isRegistered check keeps a second attach from registering twice, which EventBus refuses
        // with an exception, and detach unregisters so a removed panel hears no more events.
        getContentView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!EventBus.getDefault().isRegistered(PhoneNumVerifyWidget.this)) {
                    EventBus.getDefault().register(PhoneNumVerifyWidget.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(PhoneNumVerifyWidget.this);
            }
        });
    }

    /** The number as the server takes it, "countrycode-number"; the button waits for a number. */
    private void updateMobile() {
        String number = etPhoneNumber.getText().toString().trim();
        // Example: code "86" and number "13800000000" give "86-13800000000"; a blank number sends
        // "" rather than "86-", and the button stays disabled.
        nextView.setMobile(TextUtil.isEmpty(number) ? "" : countryCodeView.getCountryCode() + "-" + number);
        nextView.getNextButton().setEnabled(TextUtil.isNotEmpty(number));
    }

    /** The SMS code went out: the code step replaces the number step. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(VerifyGtTestDoneEvent event) {
        // The tip shows the country code and the number separately, read when the event arrives.
        tvCodeTip.setText(getActivity().getString(R.string.fmt_sms_code_sent, countryCodeView.getCountryCode(),
                etPhoneNumber.getText().toString().trim()));
        // LoginFragmentActivity and LoginThirdPartyAuthBindActivity handle the step change
        // themselves through setOtherAction(View.GONE); for any other host the widget hides
        // llPhone and shows llNumCode.
        if (getActivity() instanceof LoginFragmentActivity) {
            ((LoginFragmentActivity) getActivity()).setOtherAction(View.GONE);
        } else if (getActivity() instanceof LoginThirdPartyAuthBindActivity) {
            ((LoginThirdPartyAuthBindActivity) getActivity()).setOtherAction(View.GONE);
        } else {
            llPhone.setVisibility(View.GONE);
            llNumCode.setVisibility(View.VISIBLE);
        }
    }

    private void loginByCode() {
        String code = etCode.getText().toString().trim();
        // An empty code stops here with a toast and sends no request.
        if (TextUtil.isEmpty(code)) {
            ToastUtil.show(R.string.toast_input_sms_code);
            return;
        }
        final QyerUserManager manager = QyerUserManager.getInstance(getActivity());
        // With a third-party bean the other path runs and this method returns, so the plain phone
        // sign-in never runs for it.
        if (mBean != null) {
            loginByCodeByThird(manager, code);
            return;
        }
        // Here the country code and number go as separate arguments, unlike the joined
        // "countrycode-number" form used by NextView and the third-party path.
        manager.loginQyerByPhone(countryCodeView.getCountryCode(), etPhoneNumber.getText().toString().trim(), code,
                new AccountListener() {
                    @Override
                    public void onAccountTaskPre() {
                        // The loading dialog shown here is hidden in both the success and the
                        // failure callback.
                        LoadingUtil.show(getActivity());
                    }

                    @Override
                    public void onAccountTaskSuccess(Object result) {
                        LoadingUtil.hide();
                        User user = (User) result;
                        // Inside LoginFragmentActivity the host completes the sign-in through
                        // loginSuccess; in any other host the widget sets the user on the manager
                        // and signs in itself.
                        if (getActivity() instanceof LoginFragmentActivity) {
                            ((LoginFragmentActivity) getActivity()).loginSuccess(user);
                        } else {
                            manager.setUser(user);
                            manager.loginIn();
                        }
                    }

                    @Override
                    public void onAccountTaskFailed(String message, int status, SNSBean bean) {
                        LoadingUtil.hide();
                        ToastUtil.show(message);
                    }
                });
    }

    /**
     * With a third-party account the code signs in and binds it at once; when the phone and the third-party account
     * each have an account, the conflict page lets the user choose one.
     */
    private void loginByCodeByThird(final QyerUserManager manager, final String code) {
        // Joined once and reused for the request and, on a conflict, for the conflict page, so
        // both get the same string.
        final String mobile = countryCodeView.getCountryCode() + "-" + etPhoneNumber.getText().toString().trim();
        manager.loginBySmsCodeByThird(mobile, code, mBean, "", new ThirdAccountListener() {
            @Override
            public void onThirdAccountTaskPre() {
                LoadingUtil.show(getActivity());
            }

            @Override
            public void onThirdAccountTaskSuccess(Object object) {
                LoadingUtil.hide();
                User user = (User) object;
                manager.setUser(user);
                manager.loginIn();
                // The greeting depends on isNewuid: a new account gets a fixed line, a returning
                // one a line with its user name.
                WelcomeActivity.startActivity(getActivity(), user.isNewuid() ? "Hi，穷游er\n一起开启新旅程"
                        : "Hi，" + user.getUsername() + "\n继续旅程吧");
            }

            @Override
            public void onThirdAccountTaskFailed(String message, int status, User user) {
                LoadingUtil.hide();
                // A failure that still returns a user with a users list is the conflict case: the
                // conflict page gets the user, bean, mobile and code to finish the choice; any
                // other failure shows the message.
                if (user != null && user.getUsers() != null) {
                    UserConflictActivity.startActivity(getActivity(), user, mBean, mobile, code);
                } else {
                    ToastUtil.show(message);
                }
            }
        });
    }

    public LinearLayout getLlPhone() {
        return llPhone;
    }

    public LinearLayout getLlNumCode() {
        return llNumCode;
    }

    /** The page is left: the spinner of a pending request stops and the button shows again. */
    public void setPauseStatus() {
        nextView.getIndicatorView().hide();
        nextView.getNextButton().setText(R.string.next_step);
    }

    @Override
    public void onResume() {
        // Pushes the current number into NextView and resets the button on each onResume, so they
        // match the field.
        updateMobile();
    }

    /** The country code list (request 1223) answers with the chosen code. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1223 is handled here, while LoginAccountFragment also takes 1224; a
        // cancelled list or missing data leaves the code unchanged.
        if (requestCode == 1223 && resultCode == Activity.RESULT_OK && data != null) {
            countryCodeView.updateCode(data.getStringExtra(CountryCodeActivity.EX_COUNTRY_CODE_RESULT));
            updateMobile();
        }
    }
}
