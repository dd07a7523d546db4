/*
 * Sends a verification code through the channel that getWay names, and checks the code the user
 * types, for an account that needs verification. getWay and getTitleRes are the two points a
 * subclass overrides; VerifyAccountEmailActivity switches both to mail. A correct code posts
 * VerifyDoneEvent and closes the page; each failure shows the server's message and keeps it open.
 */
package com.torbelio.android.auth.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixletro.utils.TextUtil;
import com.torbelio.android.auth.R;
import com.torbelio.android.auth.event.VerifyDoneEvent;
import com.torbelio.android.auth.manager.AccountListener;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.auth.sso.SNSBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Verifies a risky account with a code sent to its phone; success posts VerifyDoneEvent, which lets the sign-in
 * finish.
 */
public class VerifyAccountPhoneActivity extends BaseAccountActivity {

    private EditText etCode;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_verify_account_code);
    }

    /** Where the code goes: "mobile" here. */
    protected String getWay() {
        return "mobile";
    }

    protected int getTitleRes() {
        return R.string.verify_by_phone;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        // The title comes from getTitleRes, so a subclass changes it without overriding this
        // method.
        setTitle(getTitleRes());
        addTitleBackView();
    }

    @Override
    protected void initContentView() {
        etCode = findViewById(R.id.etCode);
        final TextView tvSend = findViewById(R.id.tvSendCode);
        final QyerUserManager manager = QyerUserManager.getInstance(getApplicationContext());
        // The send button stays active: each press asks for a new code, and success only changes
        // its text.
        tvSend.setOnClickListener(v -> manager.sendAccountVerifyCode(getWay(), new Listener() {
            @Override
            public void onAccountTaskSuccess(Object result) {
                tvSend.setText(R.string.code_sent);
            }
        }));
        findViewById(R.id.tvConfirm).setOnClickListener(v -> {
            String code = etCode.getText().toString().trim();
            if (TextUtil.isEmpty(code)) {
                showToast(R.string.toast_input_sms_code);
                return;
            }
            // The check gets the same way as the send, so a subclass's code is checked on its own
            // channel.
            manager.checkAccountVerifyCode(getWay(), code, new Listener() {
                @Override
                public void onAccountTaskSuccess(Object result) {
                    // Posting the event is what lets the waiting sign-in go on; finish then closes
                    // this page.
                    EventBus.getDefault().post(new VerifyDoneEvent());
                    finish();
                }
            });
        });
    }

    /**
     * The shared base of both callbacks: nothing runs before a task, a failure toasts the message,
     * and each use supplies only the success step.
     */
    private abstract class Listener implements AccountListener {
        @Override
        public void onAccountTaskPre() {
        }

        @Override
        public void onAccountTaskFailed(String message, int status, SNSBean bean) {
            showToast(message);
        }
    }

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, VerifyAccountPhoneActivity.class));
    }
}
