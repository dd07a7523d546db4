/*
 * Sends a registration's SMS code and holds off resends. initSendCodeView stores the page and
 * installs the click handler, and setSendControl supplies the inputs and takes the outcome. A
 * success starts a 60-second countdown that relabels the button each second. A failure re-enables
 * the button at once, and detaching the view cancels the countdown.
 */
package com.torbelio.android.auth.view;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixletro.utils.TextUtil;
import com.torbelio.android.auth.R;
import com.torbelio.android.auth.manager.AccountListener;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.auth.sso.SNSBean;

/**
 * The "get code" button of a registration: a tap sends the SMS code to the phone that the page's control hands in
 * (with its country code and image code), then the button counts 60 seconds down before it can send again.
 */
public class ReSendCodeButtonView extends AppCompatTextView implements View.OnClickListener {

    private static final int WAIT_SECONDS = 60;

    /**
     * Supplied by the page: the getters are read afresh on each tap, and a callback reports the
     * send's outcome only while the page is still open.
     */
    public interface IReSendControl {
        String getCountry();

        String getPhone();

        String getImageCode();

        void onSendCodeFailed(String msg, int status);

        void onSendCodeSuccess();
    }

    private Activity mActivity;
    private IReSendControl mControl;
    private CountDownTimer mTimer;

    public ReSendCodeButtonView(Context context) {
        super(context);
    }

    public ReSendCodeButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** The page that the button sends for, and the registration's type (plain or third-party). */
    public void initSendCodeView(Activity activity, String type) {
        mActivity = activity;
        QyerUserManager.getInstance(activity).initRegist(type);
        setText(R.string.send_code);
        // Without this call a tap does nothing, so a button that was never initialised never
        // sends.
        setOnClickListener(this);
    }

    public void setSendControl(IReSendControl control) {
        mControl = control;
    }

    @Override
    public void onClick(View v) {
        // A missing control, or a phone of only spaces, ends the tap with no request and no
        // feedback.
        if (mControl == null || TextUtil.isEmptyTrim(mControl.getPhone())) {
            return;
        }
        QyerUserManager.getInstance(getContext().getApplicationContext()).sendRegistCode(mControl.getCountry(),
                mControl.getPhone().trim(), mControl.getImageCode(), new AccountListener() {
                    @Override
                    public void onAccountTaskPre() {
                        // Blocks further taps until the send fails or the countdown ends.
                        setEnabled(false);
                    }

                    @Override
                    public void onAccountTaskSuccess(Object object) {
                        // A closed page gets no countdown and no callback, and the button stays
                        // disabled.
                        if (mActivity == null || mActivity.isFinishing()) {
                            return;
                        }
                        startCountDown();
                        mControl.onSendCodeSuccess();
                    }

                    @Override
                    public void onAccountTaskFailed(String message, int status, SNSBean bean) {
                        // Re-enabled even when the page is closing, so the user can retry at once.
                        setEnabled(true);
                        if (mActivity != null && !mActivity.isFinishing()) {
                            mControl.onSendCodeFailed(message, status);
                        }
                    }
                });
    }

    private void startCountDown() {
        // The 60 seconds become 60000 ms, and the long literal keeps the product a long; the timer
        // ticks each second. A tick with 45300 ms left shows 45, because the division truncates.
        mTimer = new CountDownTimer(WAIT_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(getContext().getString(R.string.fmt_phone_code_resend, String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                setText(R.string.send_code);
                setEnabled(true);
            }
        };
        mTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks from rewriting and re-enabling a view that has left the window.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
