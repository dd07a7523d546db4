/*
 * Registration step that receives the verification code, country code, phone number and remaining
 * seconds from the launching Intent. It runs a resend countdown and forwards the typed code to
 * RegistPhoneFinish. Tapping resend, possible only once the countdown has re-enabled the label,
 * asks the server for a new code and restarts the timer. Any RESULT_OK coming back from the next
 * step is passed up and closes this screen.
 */
package com.torbelio.android.lastminute.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentalor.util.StringUtil;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.user.VerificationCode;
import com.torbelio.android.lastminute.httptask.FeedbackUrls;
import com.torbelio.android.lastminute.widget.dialog.LoadingDialog;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.httptask.HttpTaskCallback;

/**
 * 手机注册_第二步（输入验证码）
 *
 */
public class RegistPhoneCode extends QyerActivity implements View.OnClickListener {

    /**
     * Starts as the code passed by the launcher and is replaced by the server's code after each
     * resend.
     */
    String verificationCode;//验证码
    EditText codeInput;
    TextView resendText;

    LoadingDialog loadingDialog;//等待 Dialog

    /**
     * The current countdown, cancelled in onDestroy so it stops updating the label.
     */
    ResendTimer countDownTimer;

    String countryCode;
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_regeist_phone_code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result closes this screen, whatever the request code.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_leftout_to_right, R.anim.anim_in_to_rightout);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        ensureLoadingDialog();

        verificationCode = getIntent().getStringExtra("code");
        countryCode = getIntent().getStringExtra("country_code");
        phone = getIntent().getStringExtra("phone");

    }

    @Override
    protected void initTitleView() {
        setStatusBarColor(getResources().getColor(R.color.status_bar_main));
        addTitleMiddleTextViewWithBack(R.string.regist);
    }

    @Override
    protected void initContentView() {
        codeInput = (EditText) findViewById(R.id.etCode);
        resendText = (TextView) findViewById(R.id.qtvReSend);
        resendText.setOnClickListener(this);

        // A missing 'time' extra defaults to 60 seconds, so the resend label always starts locked.
        int seconds = getIntent().getIntExtra("time", 60);
        updateResendText(seconds);
        startCountDown(seconds);

        findViewById(R.id.tvLoginButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qtvReSend) {
            requestNewCode();
        } else if (v.getId() == R.id.tvLoginButton) {
            submitCode();
        }
    }

    private void submitCode() {
        String inputCode = codeInput.getText().toString().trim();
        if (!StringUtil.isEmpty(inputCode)) {
            // Hands the typed code on with the raw phone and country code; the final step joins
            // those two into one value.
            RegistPhoneFinish.start(this, inputCode, phone, countryCode, 2002);
        } else {
            ToastUtil.showToast(R.string.toast_input_verification_code);
        }
    }

    private void requestNewCode() {
        loadingDialog.show();
        // Requests a new code for the stored country code and phone; the dialog is closed in both
        // outcomes.
        executeHttpTask(1, FeedbackUrls.getSendCodeParams(countryCode, phone),
                new HttpTaskCallback(VerificationCode.class) {

                    @Override
                    public void onTaskPre() {

                    }

                    @Override
                    public void onTaskResult(Object result) {
                        final VerificationCode verificationCode = (VerificationCode) result;
                        loadingDialog.cancel();
                        // The returned seconds restart the lock on the resend label.
                        updateResendText(verificationCode.getTime());
                        startCountDown(verificationCode.getTime());
                        RegistPhoneCode.this.verificationCode = verificationCode.getCode();
                    }

                    @Override
                    public void onTaskFailed(int exceptionType, String strMsg) {
                        loadingDialog.cancel();
                        showToast(StringUtil.isEmpty(strMsg) ? getResources().getString(R.string.toast_common_network_failed_try) : strMsg);
                    }
                });
    }

    private void startCountDown(int leftSeconds) {
        // E.g. 60 seconds gives a 60000 ms timer ticking each second; the label stays disabled
        // until onFinish.
        countDownTimer = new ResendTimer(leftSeconds * 1000, 1000);
        countDownTimer.start();
        resendText.setEnabled(false);
    }

    private void ensureLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setLoadingText(R.string.get_verification_code);
            loadingDialog.setCancelable(false);
        }
    }

    private void updateResendText(int leftSeconds) {
        // Only the zero-or-less case re-enables the resend label.
        if (leftSeconds > 0) {
            resendText.setText(getString(R.string.fmt_phone_code_resend, String.valueOf(leftSeconds)));
        } else {
            resendText.setText(getString(R.string.phone_code_resend));
            resendText.setEnabled(true);
        }
    }

    class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            updateResendText(0);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated, e.g. 9800 ms shows 9.
            updateResendText((int) (millisUntilFinished / 1000));
        }
    }

}
