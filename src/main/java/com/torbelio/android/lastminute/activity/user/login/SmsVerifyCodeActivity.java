/*
 * Lets the user finish a phone login by entering the SMS code sent to the number passed in through
 * start. initData reads the country code and number. initContentView shows the number and starts a
 * 60-second countdown that keeps the resend button disabled; each tick rewrites the button's label
 * and the end of the countdown re-enables it. Submitting sends the number, country code and
 * trimmed code to UserManager, and a successful login returns RESULT_OK to the caller and closes
 * the screen. A resend issues HTTP task 1 and restarts the countdown only when the request
 * succeeds.
 */
package com.torbelio.android.lastminute.activity.user.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.StringUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.httptask.DealHtpUtil;
import com.torbelio.android.lastminute.widget.dialog.LoadingDialog;
import com.torbelio.android.lastminute.manager.user.User;
import com.torbelio.android.lastminute.manager.user.UserManager;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.httptask.HttpTaskCallback;

public class SmsVerifyCodeActivity extends QyerActivity {
    private QaTextView phoneNumText, resendButton;
    private EditText verifyCodeEdit;
    private QaTextView loginButton;

    /**
     * Replaced on every startCountDown call. onDestroy cancels whichever timer is current.
     */
    private SmsCountDownTimer countDownTimer;
    private String countryCode, phoneNum;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_login_sms_verify);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, which would otherwise keep writing to resendButton after
        // the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        countryCode = getIntent().getStringExtra("countryCode");
        phoneNum = getIntent().getStringExtra("phoneNum");
    }

    @Override
    protected void initTitleView() {
        setStatusBarColor(getResources().getColor(R.color.status_bar_main));
        addTitleMiddleTextViewWithBack(R.string.login_sms_title);
    }

    @Override
    protected void initContentView() {
        resendButton = (QaTextView) findViewById(R.id.tvReSendVerifyCode);
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新发送验证码
                requestVerifyCode();
            }
        });
        phoneNumText = (QaTextView) findViewById(R.id.tvSendPhoneNum);
        phoneNumText.setText(getString(R.string.verifycode_has_sended, phoneNum));

        loginButton = (QaTextView) findViewById(R.id.tvLoginButton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitVerifyCode();
            }
        });

        verifyCodeEdit = (EditText) findViewById(R.id.etVerifyCode);

        // The screen opens locked: the resend button stays disabled for the first 60 seconds.
        startCountDown(60);
    }

    private void submitVerifyCode() {
        // Whitespace-only input counts as empty. The same trimmed text is what gets sent below.
        if (StringUtil.isEmpty((CharSequence) verifyCodeEdit.getText().toString().trim())) {
            ToastUtil.showToast(R.string.toast_input_verification_code);
            return;
        }

        // 提交验证码是否正确
        if (DeviceUtil.isNetworkDisable()) {
            ToastUtil.showToast(R.string.toast_common_no_network);
            return;
        }

        // onLoginPre shows the loading dialog. Success hides it and finishes with RESULT_OK.
        // Failure hides it and shows the server's message, and the screen stays open so the user
        // can try again.
        UserManager.getInstance(this).loginByPhoneSms(phoneNum, countryCode, verifyCodeEdit.getText().toString().trim(), new UserManager.LoginCallback() {

            @Override
            public void onLoginResult(User user) {
                hideLoading();
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onLoginPre() {
                showLoading();
            }

            @Override
            public void onLoginFailed(int failCode, String failMsg) {
                hideLoading();
                showToast(failMsg);
            }
        });
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        if (DeviceUtil.isNetworkDisable()) {
            ToastUtil.showToast(R.string.toast_common_no_network);
            return;
        }

        // Id 1 is aborted before it is reused, so any earlier resend request under that id is
        // dropped before the new one starts.
        abortHttpTask(1);
        executeHttpTask(1, DealHtpUtil.getVerifyCodeParams(phoneNum, countryCode), new HttpTaskCallback<Object>(Object.class) {
            @Override
            public void onTaskPre() {
                showLoading();
            }

            @Override
            public void onTaskResult(Object result) {
                hideLoading();
                ToastUtil.showToast(R.string.phone_code_send);

                // 启动计时器
                startCountDown(60);
            }

            @Override
            public void onTaskFailed(int errorType, String errorMsg) {
                hideLoading();
                if (!StringUtil.isEmpty((CharSequence) errorMsg)) {
                    ToastUtil.showToast(errorMsg);
                }
            }
        });
    }

    private void startCountDown(int seconds) {
        // Seconds are converted to milliseconds, so 60 becomes a 60000 ms timer that ticks every
        // 1000 ms.
        countDownTimer = new SmsCountDownTimer(seconds * 1000, 1000);
        countDownTimer.start();
        resendButton.setEnabled(false);
    }

    // 重新发送验证码的倒计时
    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            updateResendText(0);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 倒计时中设置验证码提示文字，每秒钟执行一次
            updateResendText((int) (millisUntilFinished / 1000));
        }
    }

    /**
     * 倒计时中设置验证码提示文字
     *
     * @param seconds <=0 修改文本内容
     */
    private void updateResendText(int seconds) {
        // A positive value shows the countdown text in the dimmed color. Zero or less restores the
        // plain label and normal color and enables the button; this is the only place the button
        // is enabled.
        if (seconds > 0) {
            resendButton.setText(getString(R.string.fmt_phone_code_resend, String.valueOf(seconds)));
            resendButton.setTextColor(getResources().getColor(R.color.white_trans50));
        } else {
            resendButton.setText(getString(R.string.phone_code_resend));
            resendButton.setTextColor(getResources().getColor(R.color.white_normal));
            resendButton.setEnabled(true);
        }
    }

    private void showLoading() {
        // The dialog is built once and reused. It cannot be cancelled, and its loading text is the
        // code-fetching string even during login submits. The isShowing check avoids showing it
        // twice.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setLoadingText(R.string.get_verification_code);
            loadingDialog.setCancelable(false);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        // Nothing is done once the activity is finishing, or when the dialog was never built or is
        // already hidden.
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public static void start(Activity activity, String countryCode, String phoneNum, int requestCode) {
        Intent intent = new Intent(activity, SmsVerifyCodeActivity.class);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("phoneNum", phoneNum);
        // The caller's requestCode comes back with RESULT_OK after a successful login. The
        // slide-up transition is applied right after the launch.
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.zslide_in_up, R.anim.zslide_stay);
    }
}
