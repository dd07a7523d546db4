/*
 * First registration screen for a phone number: the user picks a country code from a popup list
 * read from a bundled asset, enters a number, requests a verification code and then submits the
 * number with that code. Requesting a code takes two network steps. A pre-register call may return
 * a captcha, which is shown in CaptchaDialog. Then sendActiveCode runs, and its success starts
 * ResendTimer, which locks the resend label for the number of seconds the server gives. The
 * selected country code lives in countryText's tag and is read by both the send path and the
 * submit path. A verified number opens RegistPhoneFinish with request code 2002, and a RESULT_OK
 * from it or from the email screen (2001) is passed back to this screen's caller.
 */
package com.torbelio.android.lastminute.activity.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentalor.helper.SoftInputHelper;
import com.rentalor.util.AssetUtil;
import com.rentalor.util.DensityUtils;
import com.rentalor.util.StringUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.widget.popup.ListPopup;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.request.ObjectRequest;
import com.ixletro.http.request.RequestFactory;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.adapter.user.CountryCodeAdapter;
import com.torbelio.android.lastminute.bean.user.CountryCode;
import com.torbelio.android.lastminute.bean.user.UserMobile;
import com.torbelio.android.lastminute.bean.user.VerificationCode;
import com.torbelio.android.lastminute.bean.user.VerificationImageCode;
import com.torbelio.android.lastminute.http.HttpParams;
import com.torbelio.android.lastminute.widget.dialog.CaptchaDialog;
import com.torbelio.android.lastminute.widget.dialog.LoadingDialog;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.httptask.HttpTaskCallback;

import java.util.List;

import rx.functions.Action1;

/**
 * 手机注册_第一步(输入手机号)
 *
 */
public class RegistPhoneActivity extends QyerActivity implements View.OnClickListener {

    EditText phoneInput;
    TextView countryText;
    CaptchaDialog captchaDialog;

    EditText codeInput;
    TextView resendText;
    CountryCodeAdapter countryAdapter;
    ListPopup countryPopup;
    /**
     * Set once the popup has been sized and anchored; later toggles only call show().
     */
    boolean countryPopupShown = false;

    LoadingDialog loadingDialog;
    SoftInputHelper inputHelper;

    /**
     * Most recent resend countdown, kept so onDestroy can cancel it and its ticks stop touching
     * the views after the activity is gone.
     */
    ResendTimer countDownTimer;

    /**
     * Country code string from resources; when the selected code equals it, the number must be
     * exactly 11 characters.
     */
    String chinaCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_regeist_phone_input2);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


    @Override
    public void finish() {
        super.finish();
        // Uses the slide-down exit to mirror the slide-up entry set in start().
        overridePendingTransition(R.anim.zslide_stay, R.anim.anim_slide_out_down);
    }

    @Override
    protected void initData() {
        inputHelper = new SoftInputHelper(this);
        countryAdapter = new CountryCodeAdapter();
        // Creating the dialog here means it exists before any click handler calls show() on it.
        ensureLoadingDialog();
        // Parses the country list off the main thread; until it finishes the adapter is empty and
        // toggleCountryList does nothing.
        new LoadCountryListTask().execute();

        chinaCode = getResources().getString(R.string.china_code);
    }

    @Override
    protected void initTitleView() {
        setStatusBarColor(getResources().getColor(R.color.status_bar_main));
        addTitleLeftBackView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard for the phone field before closing the screen.
                inputHelper.hideSoftInputAndFinish(phoneInput);
            }
        });
        addTitleMiddleTextView(R.string.regist);
    }

    @Override
    protected void initContentView() {
        phoneInput = (EditText) findViewById(R.id.etPhone);
        countryText = (TextView) findViewById(R.id.qtvCountry);
        // The label shows the code with a leading '+', while the tag keeps the bare code that the
        // send and submit paths read; both start at the China code.
        countryText.setText("+86");
        countryText.setTag(chinaCode);
        findViewById(R.id.llCountryDiv).setOnClickListener(this);

        codeInput = (EditText) findViewById(R.id.etCode);
        resendText = (TextView) findViewById(R.id.qtvReSend);
        resendText.setOnClickListener(this);

        captchaDialog = new CaptchaDialog(this);
        // When the captcha dialog closes, focus moves to the country label, which is made
        // focusable for this, so the phone field loses focus and the keyboard is hidden.
        captchaDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                countryText.setFocusable(true);
                countryText.setFocusableInTouchMode(true);
                countryText.requestFocus();
                countryText.requestFocusFromTouch();
                inputHelper.hideSoftInput(phoneInput);
            }
        });

        countryPopup = new ListPopup(this, countryAdapter);
        countryPopup.getListView().setBackgroundResource(R.drawable.bg_card_item_round);
        countryPopup.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                CountryCode countryCode = countryAdapter.getItem(position);
                // The label gets '+' plus the code while the tag stores the code alone, e.g. code
                // 44 shows '+44' and stores '44'.
                countryText.setText("+" + countryCode.getCode());
                countryText.setTag(countryCode.getCode());
                countryPopup.hide();
            }
        });

        findViewById(R.id.tvLoginButton).setOnClickListener(this);
        findViewById(R.id.tvChangeLogin).setOnClickListener(this);
    }

    /**
     * Creates the dialog only once; it is not cancellable, so the user cannot dismiss it
     * mid-request, and each caller resets its text before showing it.
     */
    private void ensureLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setLoadingText(R.string.get_verification_code);
            loadingDialog.setCancelable(false);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llCountryDiv) {
            toggleCountryList();
        } else if (v.getId() == R.id.qtvReSend) {
            sendVerificationCode();
        } else if (v.getId() == R.id.tvLoginButton) {
            submitRegister();
        } else if (v.getId() == R.id.tvChangeLogin) {
            // The email registration result arrives in onActivityResult under request code 2001.
            RegistEmailActivity.start(this, 2001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful email (2001) or phone (2002) registration closes this screen and
        // passes RESULT_OK up to whoever started it; a cancel leaves the user here.
        if (resultCode == RESULT_OK && (2002 == requestCode || requestCode == 2001)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void sendVerificationCode() {
        final String phone = phoneInput.getText().toString().trim();
        // The tag holds the bare country code set at start or by the popup.
        final String countryCode = countryText.getTag().toString().trim();
        if (phone.length() <= 0) {
            ToastUtil.showToast(R.string.toast_input_right_cell_phone);
        } else if (chinaCode.equals(countryCode) && phone.length() != 11) {
            ToastUtil.showToast(R.string.toast_setting_phone_error);
        } else {
            loadingDialog.setLoadingText(R.string.get_verification_code);
            loadingDialog.show();

            // 预加载获取验证码
            long currentTimeMillis = System.currentTimeMillis();
            ObjectRequest request = RequestFactory.create("https://open.service.example/app/user/pre_register",
                    VerificationImageCode.class, HttpParams.getPreRegisterParams(currentTimeMillis),
                    HttpParams.getPreRegisterHeaders(currentTimeMillis));

            JoyHttp.getLauncher().launch(request, 0).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    VerificationImageCode verificationImageCode = (VerificationImageCode) o;
                    loadingDialog.cancel();
                    if (StringUtil.isEmpty(verificationImageCode.getCaptcha())) {//无需验证码发送手机验证码
                        sendActiveCode("", phone, countryCode);
                    } else {
                        //需要验证码，显示验证码
                        captchaDialog.setPhone(phone, countryCode);
                        captchaDialog.setCaptcha(verificationImageCode.getCaptcha());
                        captchaDialog.show();
                    }
                }
            }, new JoyErrorAction() {
                @Override
                public void onError(Throwable throwable) {
                    // Closes the dialog for any failure before handing the error to the base
                    // handler.
                    loadingDialog.cancel();
                    super.onError(throwable);
                }

                @Override
                public void onHttpError(JoyError e) {
                    ToastUtil.showToast(e.getMessage());
                }
            });

        }
    }

    /**
     * Asks the server to send the verification code; captchaCode is empty when pre-register
     * returned no captcha. No loading dialog is shown during this call.
     */
    public void sendActiveCode(String captchaCode, String phone, String countryCode) {
        //发送验证码
        long currentTimeMillis = System.currentTimeMillis();
        ObjectRequest request = RequestFactory.create("https://open.service.example/app/user/send_active_code",
                VerificationCode.class,
                HttpParams.getSendActiveCodeParams(phone, countryCode, captchaCode, currentTimeMillis),
                HttpParams.getSendActiveCodeHeaders(phone, countryCode, captchaCode, currentTimeMillis));
        JoyHttp.getLauncher().launch(request, 0).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                VerificationCode verificationCode = (VerificationCode) o;
                ToastUtil.showToast(R.string.bbs_reply_success);
                // The server's time value, in seconds, sets both the label text and the countdown
                // length.
                updateResendText(verificationCode.getTime());
                startCountDown(verificationCode.getTime());
                captchaDialog.dismiss();
            }
        }, new JoyErrorAction() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void onHttpError(JoyError e) {
                ToastUtil.showToast(e.getMessage());
                // 错误码 20320 时重新请求
                if ("20320".equals(e.getStatus() + "")) {
                    // Reruns the whole send flow, re-reading the inputs and repeating the
                    // pre-register step, so a fresh captcha may be shown.
                    sendVerificationCode();
                }
            }
        });
    }

    /**
     * Seconds are converted to milliseconds with a one-second tick, e.g. 60 gives 60000 ms; the
     * resend label stays disabled until onFinish resets it.
     */
    private void startCountDown(int leftSeconds) {
        countDownTimer = new ResendTimer(leftSeconds * 1000, 1000);
        countDownTimer.start();
        resendText.setEnabled(false);
    }

    private void updateResendText(int leftSeconds) {
        // Positive values show the formatted countdown; zero or less restores the plain resend
        // text and is the only path that re-enables the label.
        if (leftSeconds > 0) {
            resendText.setText(getString(R.string.fmt_phone_code_resend, String.valueOf
                    (leftSeconds)));
        } else {
            resendText.setText(getString(R.string.phone_code_resend));
            resendText.setEnabled(true);
        }
    }

    private void submitRegister() {
        final String phone = phoneInput.getText().toString().trim();
        final String countryCode = countryText.getTag().toString().trim();
        final String code = codeInput.getText().toString().trim();
        if (phone.length() <= 0) {// 判断手机号是否正确（手机号不能为空）
            ToastUtil.showToast(R.string.toast_input_right_cell_phone);
        } else if (chinaCode.equals(countryCode) && phone.length() != 11) {// 判断手机号是否正确（中国手机号必须为11位）
            ToastUtil.showToast(R.string.toast_setting_phone_error);
        } else if (code.length() <= 0) {// 判断验证码是否正确（验证码不能为空）
            ToastUtil.showToast((R.string.toast_input_verification_code));
        } else {
            loadingDialog.setLoadingText(R.string.verification_codeing);
            loadingDialog.show();

            // Sends the number as 'countryCode-phone', e.g. '86-13800000000', together with the
            // typed code.
            executeHttpTask(1, HttpParams.getVerifyMobileParams(countryCode + "-" + phone, code), new
                    HttpTaskCallback(UserMobile.class) {
                        @Override
                        public void onTaskPre() {
                            super.onTaskPre();
                            loadingDialog.show();
                        }

                        @Override
                        public void onTaskResult(Object result) {
                            final UserMobile info = (UserMobile) result;
                            // Skips UI work if the activity is already closing when the result
                            // arrives.
                            if (!isFinishing()) {
                                loadingDialog.cancel();
                                // Only type 1 advances to the name-and-password step; any other
                                // type just shows the server message, if there is one.
                                if (1 == info.getType()) {
                                    RegistPhoneFinish.start(RegistPhoneActivity.this, code, phone, countryCode, 2002);
                                } else if (StringUtil.isNotEmpty(info.getMsg())) {
                                    showToast(info.getMsg());
                                }
                            }
                        }

                        @Override
                        public void onTaskFailed(int exceptionType, String strMsg) {
                            if (!isFinishing()) {
                                loadingDialog.cancel();
                                // Falls back to a generic network message when the failure has no
                                // text.
                                showToast(StringUtil.isEmpty(strMsg) ? getResources
                                        ().getString(R.string.toast_common_network_failed_try)
                                        : strMsg);
                            }
                        }
                    });
        }
    }

    private void toggleCountryList() {
        // Nothing happens until the country list has loaded into the adapter.
        if (countryAdapter.getCount() > 0) {
            if (!countryPopupShown) {
                // The popup width is the phone row width plus 6 px and its height is 288 dp
                // converted to pixels; it is anchored on the country label with offsets -3 and
                // minus the label's height.
                int x = findViewById(R.id.llPhoneDiv).getWidth() + 6;
                int y = DensityUtils.dip2px(288);
                countryPopup.setSize(x, y);
                countryPopup.setAnchor(countryText, -3, -countryText.getHeight());
                countryPopupShown = true;
            }
            countryPopup.show();
        }
    }

    /**
     * Counts down in whole seconds, feeding each tick to updateResendText.
     */
    class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            // After the last tick, resets the label to the plain resend text and re-enables it.
            updateResendText(0);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 45700 ms left shows 45.
            updateResendText((int) (millisUntilFinished / 1000));
        }
    }

    private class LoadCountryListTask extends AsyncTask<Integer, Integer,
            List<CountryCode>> {

        @Override
        protected List<CountryCode> doInBackground(Integer... params) {
            // Runs on a background thread, so the asset read and the JSON parse stay off the UI
            // thread.
            return loadCountries(params);
        }

        @Override
        protected void onPostExecute(List<CountryCode> result) {
            // Runs on the UI thread, so the adapter can be updated safely here.
            showCountries(result);
        }

        protected List<CountryCode> loadCountries(Integer... params) {
            String content = AssetUtil.readText("country.txt");
            // The asset is a JSON array whose elements map to CountryCode.
            List<CountryCode> countryCodeList = JSON.parseArray(content, CountryCode
                    .class);
            return countryCodeList;
        }

        protected void showCountries(List<CountryCode> result) {
            countryAdapter.setData(result);
            countryAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Starts this screen for a result, so the caller learns of a finished registration; it enters
     * with a slide-up animation.
     */
    public static void start(Activity act, int requestCode) {
        Intent intent = new Intent(act, RegistPhoneActivity.class);
        act.startActivityForResult(intent, requestCode);
        act.overridePendingTransition(R.anim.zslide_in_up, R.anim.zslide_stay);
    }
}
