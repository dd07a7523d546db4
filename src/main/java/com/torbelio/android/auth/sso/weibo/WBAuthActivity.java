/*
 * Runs Weibo SSO login and reports an SNSBean to the listener held in a static field. onCreate
 * registers the app key, redirect URL and scope with WbSdk, then starts authorize. The result
 * comes back through onActivityResult and authorizeCallBack into AuthListener. A valid token fills
 * in the type, token and uid, then getUserInfo fetches the name and avatar over HTTP before
 * calling onSSOSuccess and finishing. Cancel notifies the listener and closes; failure shows the
 * error text and closes.
 */
package com.torbelio.android.auth.sso.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixletro.http.JoyHttp;
import com.ixletro.ui.activity.BaseUiActivity;
import com.torbelio.android.auth.AuthInfoConfig;
import com.torbelio.android.auth.R;
import com.torbelio.android.auth.http.AuthApi;
import com.torbelio.android.auth.sso.SNSBean;
import com.torbelio.android.auth.sso.SSOListener;
import com.torbelio.android.lastminute.manager.user.authorize.weibo.api.UsersAPI;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import rx.functions.Action1;

public class WBAuthActivity extends BaseUiActivity {


    private SsoHandler mSsoHandler;
    private UsersAPI mUsersAPI;
    private Oauth2AccessToken mAccessToken;
    private SNSBean snsBean;
    private AuthInfoConfig configInfo;

    /**
     * The field is static so the static startActivity can pass the listener to the instance
     * Android creates.
     */
    static SSOListener mListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configInfo = AuthInfoConfig.getInstance();
        // The SDK is installed with the app's key, redirect URL and scope before SsoHandler is
        // created, so authorize runs with this configuration.
        WbSdk.install(this, new AuthInfo(this, configInfo.SNS_SINAWEIBO_KEY, configInfo.SNS_SINAWEIBO_REDIRECT_URL, configInfo.SNS_SINAWEIBO_SCOPE));
        mSsoHandler = new SsoHandler(this);
        // The bean is filled in two stages: token data in AuthListener, then name and avatar in
        // getUserInfo.
        snsBean = new SNSBean();
        // SSO 授权
        mSsoHandler.authorize(new AuthListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 微博认证授权回调类。 1. SSO 授权时，需要在 {@link #onActivityResult} 中调用
     * {@link SsoHandler#authorizeCallBack} 后， 该回调才会被执行。 2. 非 SSO
     * 授权时，当授权结束后，该回调就会被执行。
     */
    class AuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // Runs on the UI thread so the fields and the later UI work happen on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAccessToken = token;
                    // An invalid token falls through with no listener call and no finish().
                    if (mAccessToken.isSessionValid()) {
                        snsBean.setSnsType("weibo");
                        snsBean.setSnsTokean(mAccessToken.getToken());
                        snsBean.setSnsUserId(mAccessToken.getUid());
                        mUsersAPI = new UsersAPI(WBAuthActivity.this, configInfo.SNS_SINAWEIBO_KEY, mAccessToken);
                        // parseLong throws NumberFormatException on a non-numeric uid, and that
                        // stops getUserInfo from being called.
                        long uid = Long.parseLong(mAccessToken.getUid());
                        getUserInfo(mAccessToken.getToken(), mAccessToken.getUid());
                    }
                }
            });
        }


        @Override
        public void cancel() {
            // The isFinishing guard skips the toast and callback once the activity is already
            // closing.
            if (!isFinishing()) {
                showToast(R.string.weibosdk_demo_toast_auth_canceled);
                if (mListener != null) {
                    mListener.onSSOCancel();
                }
                finish();
            }
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            if (!isFinishing()) {
                showToast(errorMessage.getErrorMessage());
                finish();
            }
        }
    }

    /**
     * Fetches the profile for this token and uid. Success adds the name and avatar and reports the
     * bean; an error reports -1 with the throwable's message. Both handlers do nothing if the
     * activity is already finishing.
     */
    private void getUserInfo(String token, String uid) {
        JoyHttp.getLauncher().launchRefreshOnly(AuthApi.getWeiboUserInfo(token, uid))
                .subscribe(new Action1<UserInfo>() {
                    @Override
                    public void call(UserInfo userInfo) {
                        if (!isFinishing()) {
                            snsBean.setSnsName(userInfo.getName());
                            snsBean.setSnsAvatar(userInfo.getProfile_image_url());
                            if (mListener != null) {
                                mListener.onSSOSuccess(snsBean);
                            }
                            finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isFinishing()) {
                            if (mListener != null) {
                                mListener.onSSOFaild(-1, throwable.getMessage());
                            }
                            finish();
                        }
                    }
                });
    }

    public static void startActivity(Activity context, SSOListener listener) {
        // Set before launch because AuthListener and getUserInfo read this static field.
        mListener = listener;
        context.startActivity(new Intent(context, WBAuthActivity.class));
    }

}
