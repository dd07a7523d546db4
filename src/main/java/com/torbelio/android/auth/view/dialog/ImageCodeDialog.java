/*
 * Asks for the text of a captcha picture, then resubmits the pending request with it. The caller
 * sets the type, mobile, password and, for a third-party account, the SNSBean, then calls
 * showImageCodeView; confirm hands everything to the user manager. On success the dialog closes
 * and either posts an SMS event or stores the signed-in user and routes onward. On failure it
 * stays open with a fresh picture.
 */
package com.torbelio.android.auth.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.torbelio.android.auth.R;
import com.torbelio.android.auth.activity.LoginBindPhoneActivity;
import com.torbelio.android.auth.activity.VerifyAccountMainActivity;
import com.torbelio.android.auth.bean.VerifyBean;
import com.torbelio.android.auth.event.VerifyAccountDoneEvent;
import com.torbelio.android.auth.event.VerifyGtTestDoneEvent;
import com.torbelio.android.auth.http.AuthApi;
import com.torbelio.android.auth.manager.AccountListener;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.auth.sso.SNSBean;
import com.torbelio.android.auth.view.CodeImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * The image-code check of the "next" button: the user types the code of the picture, then the request goes on as
 * the second step. Type 1 has the SMS code sent, type 2 signs in (then: verification of a risky account, a phone to
 * bind, or done).
 */
public class ImageCodeDialog extends Dialog {

    /**
     * Compared with VERIFY_TYPE_SMS on success to pick the outcome; any other value is handled as
     * a sign-in.
     */
    private int mType;
    private String mMobile;
    private String mPassword;
    private SNSBean mSnsBean;
    private final CodeImageView ivCode;
    private final EditText etImageCode;
    private final Activity mActivity;

    public ImageCodeDialog(Context context) {
        super(context);
        // The context must be an Activity; any other context fails this cast at construction.
        mActivity = (Activity) context;
        setContentView(R.layout.dialog_image_code);
        ivCode = findViewById(R.id.ivCode);
        etImageCode = findViewById(R.id.etImageCode);
        findViewById(R.id.tvConfirm).setOnClickListener(v -> submit());
    }

    public void setType(int type) {
        mType = type;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setSnsBean(SNSBean snsBean) {
        mSnsBean = snsBean;
    }

    /** Fetches a picture for this sign-in. */
    public void showImageCodeView() {
        // Clears the previous entry, so an old code is never resubmitted with the new picture.
        etImageCode.setText("");
        ivCode.initCodeScene(mActivity, QyerUserManager.CAPTCHA_SCENE_ACCOUNTLOGIN, AuthApi.URL_POST_GET_CAPTCHA);
        ivCode.doImageCode();
    }

    private void submit() {
        String code = etImageCode.getText().toString().trim();
        // The text is trimmed before the check, so a code of only spaces counts as empty and sends
        // nothing.
        if (TextUtil.isEmpty(code)) {
            ToastUtil.show(R.string.toast_input_image_code);
            return;
        }
        final Activity activity = mActivity;
        final QyerUserManager manager = QyerUserManager.getInstance(activity);
        manager.getSmsOrAccmoutVerifyStep2(mMobile, mPassword, mType, mSnsBean, 2, code, null, new AccountListener() {
            @Override
            public void onAccountTaskPre() {
            }

            @Override
            public void onAccountTaskSuccess(Object result) {
                VerifyBean verifyBean = (VerifyBean) result;
                dismiss();
                if (mType == QyerUserManager.VERIFY_TYPE_SMS) {
                    // A third-party flow, where mSnsBean is set, posts 2 and a plain one posts 1;
                    // this branch starts no page itself.
                    EventBus.getDefault().post(new VerifyGtTestDoneEvent(mSnsBean != null ? 2 : 1));
                } else if (TextUtil.isNotEmpty(verifyBean.getUid())) {
                    // The user is stored before branching, so all three routes run with it already
                    // saved.
                    manager.setUser(verifyBean);
                    // A risky account goes to verification first, ahead of any need to bind a
                    // phone.
                    if (verifyBean.isIsrisk()) {
                        VerifyAccountMainActivity.startActivity(activity);
                    } else if (verifyBean.isNeedphone()) {
                        LoginBindPhoneActivity.startActivity(activity, verifyBean);
                    } else {
                        EventBus.getDefault().post(new VerifyAccountDoneEvent("Hi，" + verifyBean.getUsername() + "\n继续旅程吧"));
                        manager.loginIn();
                    }
                }
            }

            @Override
            public void onAccountTaskFailed(String errorMsg, int code, SNSBean bean) {
                // The dialog stays open and loads a new picture, so the next attempt uses a fresh
                // code.
                ToastUtil.show(errorMsg);
                ivCode.doImageCode();
            }
        });
    }
}
