/*
 * Binds a phone to an account that signed in without one, then completes the sign-in for that
 * account. The User arrives in the "user" extra, and its access token authorizes the bind. Through
 * BaseAccountActivity's registration the page hears two events: VerifyGtTestDoneEvent swaps the
 * next button for the code row, and LoginDoneEvent closes the page. The user is handed to
 * QyerUserManager only after the bind succeeds; a failed bind only shows the server's message.
 */
package com.torbelio.android.auth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ixletro.utils.TextUtil;
import com.torbelio.android.auth.R;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.event.LoginDoneEvent;
import com.torbelio.android.auth.event.VerifyGtTestDoneEvent;
import com.torbelio.android.auth.manager.AccountListener;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.auth.sso.SNSBean;
import com.torbelio.android.auth.view.NextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * An account that signed in without a phone binds one first: the phone gets an SMS code (through the "next"
 * button's checks), the code binds it, and the sign-in completes.
 */
public class LoginBindPhoneActivity extends BaseAccountActivity {

    /**
     * The account being bound, read from the intent in initData; bind reads its token without a
     * null check, so it must be set by then.
     */
    private User mUser;
    private EditText etPhoneNumber;
    private EditText etCode;
    private NextView nextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_bind_phone);
    }

    @Override
    protected void initData() {
        super.initData();
        mUser = (User) getIntent().getSerializableExtra("user");
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        setTitle(R.string.bind_phone);
        addTitleBackView();
    }

    @Override
    protected void initContentView() {
        etPhoneNumber = findViewById(R.id.etPhoneNumber);
        etCode = findViewById(R.id.etCode);
        nextView = findViewById(R.id.nextView);
        nextView.initType(this, QyerUserManager.VERIFY_TYPE_SMS);
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the other sign-in forms, the phone is passed as typed and trimmed, with
                // no country code joined to it.
                nextView.setMobile(s.toString().trim());
                // Any non-blank number enables the button; no format check is made here.
                nextView.getNextButton().setEnabled(s.toString().trim().length() > 0);
            }
        });
        findViewById(R.id.tvBind).setOnClickListener(v -> bind());
    }

    /** The SMS code went out: the code step shows. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(VerifyGtTestDoneEvent event) {
        // The next button hides and the code row shows; the phone field is left as it is, and bind
        // reads it again.
        goneView(nextView);
        showView(findViewById(R.id.llCode));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(LoginDoneEvent event) {
        finish();
    }

    private void bind() {
        String code = etCode.getText().toString().trim();
        // An empty code stops here with a toast and sends no request.
        if (TextUtil.isEmpty(code)) {
            showToast(R.string.toast_input_sms_code);
            return;
        }
        final QyerUserManager manager = QyerUserManager.getInstance(getApplicationContext());
        // The token of the user from the intent authorizes binding the trimmed phone with the
        // typed code.
        manager.bindPhone(mUser.getOauth_token().getAccess_token(), etPhoneNumber.getText().toString().trim(), code,
                new AccountListener() {
                    @Override
                    public void onAccountTaskPre() {
                    }

                    @Override
                    public void onAccountTaskSuccess(Object result) {
                        // This callback does not finish the page itself; LoginDoneEvent, heard
                        // above, is what closes it.
                        manager.setUser(mUser);
                        manager.loginIn();
                    }

                    @Override
                    public void onAccountTaskFailed(String message, int status, SNSBean bean) {
                        // On failure the page stays open with the server's message so the code can
                        // be tried again.
                        showToast(message);
                    }
                });
    }

    public static void startActivity(Activity activity, User user) {
        // The User travels as a Serializable extra under "user", the key initData reads.
        activity.startActivity(new Intent(activity, LoginBindPhoneActivity.class).putExtra("user", user));
    }
}
