/*
 * Runs QQ login through the Tencent SDK and reports an SNSBean to the listener held in a static
 * field. Callers launch it with startActivity, which stores the listener first. onCreate starts
 * login unless a session is already valid. The SDK answers through onActivityResult into
 * BaseUiListener. Its success path parses the token and openid, sets them on the Tencent instance,
 * then requests the user profile, whose callback adds the nickname and avatar and calls
 * onSSOSuccess. Each listener callback ends by calling finish().
 */
package com.torbelio.android.auth.sso.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixletro.ui.activity.BaseUiActivity;
import com.torbelio.android.auth.AuthInfoConfig;
import com.torbelio.android.auth.R;
import com.torbelio.android.auth.sso.SNSBean;
import com.torbelio.android.auth.sso.SSOListener;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQAuthActivity extends BaseUiActivity {

    private Tencent mTencent;
    private BaseUiListener mQQListener;
    private SNSBean mBean;

    /**
     * The field is static so the static startActivity can hand the listener to the instance
     * Android creates. It holds whichever listener was passed last.
     */
    static SSOListener mListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTencent = Tencent.createInstance(AuthInfoConfig.getInstance().SNS_QQ_APPID, this.getApplicationContext());
        mQQListener = new BaseUiListener();
        // An already valid session skips login and closes the activity without calling the
        // listener.
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", mQQListener);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the login result back to the SDK, which dispatches it to mQQListener. Without this
        // call BaseUiListener never receives the login outcome.
        Tencent.onActivityResultData(requestCode, resultCode, data, mQQListener);
    }


    public void getUserInfo() {
        // The request is built from getQQToken(), so doOnComplete must already have set the openid
        // and access token on mTencent.
        UserInfo info = new UserInfo(this.getApplicationContext(), mTencent.getQQToken());
        info.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                boolean succeeded = false;
                try {
                    doOnCompleteByUserInfo((JSONObject) o);
                    succeeded = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Any exception from parsing leaves succeeded false, so the listener gets code
                    // -1003 with an empty message before the activity closes.
                    if (!succeeded && mListener != null) mListener.onSSOFaild(-1003, "");
                    finish();
                }
            }

            @Override
            public void onError(UiError uiError) {
                // Shows the SDK's error text and closes without notifying the listener. The cancel
                // path does the same with a fixed message.
                showToast(uiError.errorMessage);
                finish();
            }

            @Override
            public void onCancel() {
                showToast(R.string.weibosdk_demo_toast_auth_canceled);
                finish();
            }
        });
    }

    /**
     * Receives the login result. Success goes to doOnComplete, and a parsing failure is reported
     * as -1003.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            boolean succeeded = false;
            try {
                doOnComplete((JSONObject) o);
                succeeded = true;
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (!succeeded && mListener != null) mListener.onSSOFaild(-1003, "");
                finish();
            }
        }

        @Override
        public void onError(UiError uiError) {
            showToast(uiError.errorMessage);
            finish();
        }

        @Override
        public void onCancel() {
            showToast(R.string.weibosdk_demo_toast_auth_canceled);
            finish();
        }
    }

    /**
     * getLong and getString throw JSONException when a key is missing. The expiry is passed to
     * setAccessToken as text, so 3600 becomes "3600".
     */
    private void doOnComplete(JSONObject response) throws JSONException {
        mBean = new SNSBean();
        mBean.setSnsType("qq");
        mBean.setExpiresTime(response.getLong("expires_in"));
        mBean.setSnsTokean(response.getString("access_token"));
        mBean.setSnsUserId(response.getString("openid"));
        mTencent.setOpenId(mBean.getSnsUserId());
        mTencent.setAccessToken(mBean.getSnsTokean(), mBean.getExpiresTime() + "");
        getUserInfo();
    }

    /**
     * Relies on mBean having been created in doOnComplete. Nickname and figureurl_qq_2 complete
     * the bean before it goes to onSSOSuccess.
     */
    private void doOnCompleteByUserInfo(JSONObject response) throws JSONException {
        mBean.setSnsName(response.getString("nickname"));
        mBean.setSnsAvatar(response.getString("figureurl_qq_2"));
        if (mListener != null) {
            mListener.onSSOSuccess(mBean);
        }
    }

    public static void startActivity(Activity context, SSOListener listener) {
        // The listener must be stored before launch because the new instance's callbacks read this
        // static field.
        mListener = listener;
        context.startActivity(new Intent(context, QQAuthActivity.class));
    }
}
