/*
 * Collects a phone number and a country code and asks the server to send an SMS login code. The
 * request runs through the host QyerActivity's HTTP task methods under a fixed task id, with a
 * progress dialog while it runs. On success it opens SmsVerifyCodeActivity with the number and
 * code. Taps on the country code are forwarded to the host through
 * callbackWidgetViewClickListener.
 */
package com.torbelio.android.lastminute.activity.user.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rentalor.plugin.ExViewWidget;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lastminute.httptask.DealHtpUtil;
import com.torbelio.android.lastminute.window.dialog.QaTextProgressDialog;
import com.torbelio.android.lib.httptask.QyerJsonListener;

public class SmsVerifyLoginWidget extends ExViewWidget {

    LinearLayout mLlGetCoutryCode;
    QaTextView mTvCountryCode;
    EditText mEtPhone;
    QaTextView mTvGetVerifyCode;
    /**
     * The one id used with both abortHttpTask and executeHttpTask, so the two calls refer to the
     * same request.
     */
    private final int HT_TASK_SEND_VERIFYCODE = 78;
    private QaTextProgressDialog mQaTextProgressDialog;

    private QyerActivity mActivity;

    public SmsVerifyLoginWidget(Activity activity, View contentView) {
        super(activity, contentView);
        // The host is a sign-in screen (LoginActivity or NewLoginActivity): it runs the code request.
        mActivity = (QyerActivity) activity;
    }

    @Override
    protected void onInitView(View contentView, Object... args) {
        mLlGetCoutryCode = (LinearLayout) contentView.findViewById(R.id.llCountryCode);
        mTvCountryCode = (QaTextView) contentView.findViewById(R.id.tvCountryCode);
        mEtPhone = (EditText) contentView.findViewById(R.id.etContactPhone);
        mTvGetVerifyCode = (QaTextView) contentView.findViewById(R.id.tvGetVerifyCode);

        mTvGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerifyCode();
            }
        });
        mLlGetCoutryCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callbackWidgetViewClickListener(v);
            }
        });
    }

    public QaTextView getTvCountryCode() {
        return mTvCountryCode;
    }

    /** 获取验证码 */
    private void getVerifyCode() {
        // The phone number is trimmed, but the country code is sent exactly as displayed.
        String phoneNum = mEtPhone.getText().toString().trim();
        String countryCode = mTvCountryCode.getText().toString();
        if (TextUtil.isEmpty(phoneNum)) {
            ToastUtil.showToast(R.string.toast_common_mobile_empty);
        } else if ("86".equals(countryCode) || "0086".equals(countryCode)) {
            if (!TextUtil.isMobileSimple(phoneNum)) {
                ToastUtil.showToast(R.string.toast_setting_phone_error);
            } else {
                getVerifyCodeTask(phoneNum, countryCode);
            }
        } else {
            getVerifyCodeTask(phoneNum, countryCode);
        }
    }

    private void getVerifyCodeTask(final String phoneNum, final String countryCode) {
        // When there is no network, no task is started and no dialog is shown.
        if (DeviceUtil.isNetworkDisable()) {
            ToastUtil.showToast(R.string.toast_common_no_network);
            return;
        }
        // A pending request under the same id is aborted before the new one is started.
        mActivity.abortHttpTask(HT_TASK_SEND_VERIFYCODE);
        mActivity.executeHttpTask(HT_TASK_SEND_VERIFYCODE,DealHtpUtil.getLoginVerifyCode(phoneNum, countryCode),
                new QyerJsonListener<Object>(Object.class) {
                    @Override
                    public void onTaskPre() {
                        // The dialog is not cancelable, so it stays until a result or failure
                        // dismisses it.
                        showDialog();
                    }

                    @Override
                    public void onTaskResult(Object result) {
                        dismissDialog();
                        // Passes the values the code was requested for. Request code 1007 must match what
                        // LoginActivity checks in onActivityResult.
                        SmsVerifyCodeActivity.start(mActivity, countryCode, phoneNum, 1007);
                    }

                    @Override
                    public void onTaskFailed(int failedCode, String failedMsg) {
                        dismissDialog();
                        // On an empty failure message no toast appears, but the dialog is still
                        // dismissed.
                        if (!TextUtil.isEmpty(failedMsg)) {
                            ToastUtil.showToast(failedMsg);
                        }
                    }
                });
    }

    private void showDialog() {
        // The dialog is created on first use and reused for later requests.
        if (mQaTextProgressDialog == null) {
            mQaTextProgressDialog = new QaTextProgressDialog(mActivity);
            mQaTextProgressDialog.setContentText(R.string.get_verification_code);
            mQaTextProgressDialog.setCancelable(false);
        }
        if (!mQaTextProgressDialog.isShowing()) {
            mQaTextProgressDialog.show();
        }
    }

    private void dismissDialog() {
        // Dismissing is skipped when the activity is finishing or the dialog was never created or
        // is not showing.
        if (!mActivity.isFinishing() && mQaTextProgressDialog != null && mQaTextProgressDialog.isShowing()) {
            mQaTextProgressDialog.dismiss();
        }
    }
}
