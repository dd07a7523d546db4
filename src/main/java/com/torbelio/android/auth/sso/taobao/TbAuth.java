/*
 * Wraps the Taobao member SDK's LoginService as a lazily created singleton. loginTaoBao asks the
 * service to authorize and, on success, copies token, user id, avatar and nick from the returned
 * Session into an SNSBean for the listener. Failures pass the SDK's code and message through
 * unchanged. loginOutTaoBao requests a logout and ignores its outcome.
 */
package com.torbelio.android.auth.sso.taobao;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.callback.LoginCallback;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;
import com.ali.auth.third.login.callback.LogoutCallback;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.ToastUtil;
import com.torbelio.android.auth.sso.SNSBean;
import com.torbelio.android.auth.sso.SSOListener;

public class TbAuth {
    /**
     * volatile is needed for double-checked locking, so another thread cannot see a partly
     * constructed instance.
     */
    private volatile static TbAuth instance;

    private TbAuth() {

    }

    public static TbAuth getInstance() {
        if (instance == null) {
            synchronized (TbAuth.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new TbAuth();
                }
            }
        }
        return instance;
    }


    public void loginTaoBao(final SSOListener listener) {
        // A null listener returns before auth starts, since both callbacks dereference it.
        if (listener == null) {
            return;
        }
        LoginService loginService = MemberSDK.getService(LoginService.class);
        // Only logs whether a session is valid. The value does not change whether auth runs.
        LogMgr.e("TbAuth loginTaoBao :" + loginService.checkSessionValid());
        loginService.auth(new LoginCallback() {

            @Override
            public void onSuccess(Session session) {
                ToastUtil.showToast("授权成功");
                SNSBean snsBean = new SNSBean();
                snsBean.setSnsType("taobao");
                snsBean.setSnsTokean(session.topAccessToken);
                snsBean.setSnsUserId(session.userid);
                snsBean.setSnsAvatar(session.avatarUrl);
                snsBean.setSnsName(session.nick);
                // The success toast is shown before the listener is notified.
                listener.onSSOSuccess(snsBean);
            }


            @Override
            public void onFailure(int code, String msg) {
                listener.onSSOFaild(code, msg);
            }
        });
    }

    public void loginOutTaoBao() {
        LoginService loginService = MemberSDK.getService(LoginService.class);
        LogMgr.e("TbAuth loginOutTaoBao :" + loginService.checkSessionValid());
        // Both callbacks are empty, so callers cannot tell whether the logout succeeded.
        loginService.logout(new LogoutCallback() {
            @Override
            public void onSuccess() {}


            @Override
            public void onFailure(int i, String s) {}
        });
    }
}
