package com.torbelio.android.jinnang.activity.user;

import android.app.Activity;

import com.ixletro.utils.ToastUtil;
import com.torbelio.android.auth.activity.LoginBindPhoneActivity;
import com.torbelio.android.auth.activity.LoginForgetPasswordActivity;
import com.torbelio.android.auth.http.AuthApi;
import com.torbelio.android.auth.manager.AccountListener;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.auth.AuthInfoConfig;
import com.torbelio.android.auth.sso.SNSBean;
import com.torbelio.android.auth.sso.SSOListener;
import com.torbelio.android.auth.sso.qq.QQAuthActivity;
import com.torbelio.android.auth.sso.weibo.WBAuthActivity;
import com.torbelio.android.auth.sso.weixin.WXAuthActivty;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torbelio.android.jinnang.QaApplication;

/**
 * The clicks of the account page (ActUserAccountBinding): sign-out, the binding and password screens, and the
 * binding of a WeChat, QQ or Weibo account.
 */
public class UserAccountPresenter {

    private final Activity mActivity;

    public UserAccountPresenter(Activity activity) {
        mActivity = activity;
    }

    /** Signs the user out on the server and here, then closes the page. */
    public void logout() {
        QaApplication.getUserManager().loginOut(new AccountListener() {
            @Override
            public void onAccountTaskPre() {
            }

            @Override
            public void onAccountTaskSuccess(Object object) {
                mActivity.finish();
            }

            @Override
            public void onAccountTaskFailed(String message, int status, SNSBean bean) {
                ToastUtil.showToast(message);
            }
        });
    }

    public void bindPhone() {
        LoginBindPhoneActivity.startActivity(mActivity, QyerUserManager.getInstance(mActivity).getUser());
    }

    public void updatePassWord() {
        LoginForgetPasswordActivity.startActivity(mActivity, AuthApi.URL_FIND_PWD_MOBILE);
    }

    // The build holds no screen that binds an email to a signed-in user.
    public void bindEmail() {
    }

    /** WeChat authorises in its own app (when installed); its answer binds the account, as QQ's and Weibo's do. */
    public void bindWeiXin() {
        String wxAppId = AuthInfoConfig.getInstance().SNS_WX_APP_ID;
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity.getApplicationContext(), wxAppId, false);
        api.registerApp(wxAppId);
        if (api.isWXAppInstalled()) {
            WXAuthActivty.setListener(new BindListener());
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "qyer";
            api.sendReq(req);
        } else {
            ToastUtil.showToast("未安装微信");
        }
    }

    public void bindQQ() {
        QQAuthActivity.startActivity(mActivity, new BindListener());
    }

    public void bindWeiBo() {
        WBAuthActivity.startActivity(mActivity, new BindListener());
    }

    /** A third-party account the user authorised is bound to the signed-in account. */
    private class BindListener implements SSOListener {

        @Override
        public void onSSOSuccess(SNSBean snsBean) {
            QyerUserManager.getInstance(mActivity).bindThirdAuthAccount(QaApplication.getUserManager().getUserToken(),
                    QaApplication.getUserManager().getUserId(), snsBean);
        }

        @Override
        public void onSSOFaild(int errorCode, String msg) {
            ToastUtil.showToast(msg);
        }

        @Override
        public void onSSOCancel() {
        }
    }
}
