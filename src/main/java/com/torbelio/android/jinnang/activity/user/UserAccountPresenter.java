package com.torbelio.android.jinnang.activity.user;

import android.app.Activity;

import com.ixletro.utils.ToastUtil;
import com.torbelio.android.auth.activity.LoginBindPhoneActivity;
import com.torbelio.android.auth.activity.LoginForgetPasswordActivity;
import com.torbelio.android.auth.http.AuthApi;
import com.torbelio.android.auth.manager.AccountListener;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.auth.sso.SNSBean;
import com.torbelio.android.jinnang.QaApplication;

/**
 * The clicks of the account page (ActUserAccountBinding): sign-out, and the binding and password screens.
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

    // The build holds no screen that binds an email, WeChat, QQ or Weibo account to a signed-in user.
    public void bindEmail() {
    }

    public void bindWeiXin() {
    }

    public void bindQQ() {
    }

    public void bindWeiBo() {
    }
}
