/*
 * The host app implements this contract to report login state, the access token and the user id,
 * to open its login screen for a result, and to receive user info after a quick login.
 */
package com.torbelio.android.order;

import android.app.Activity;

import com.torbelio.android.order.bean.user.UserJsonBean;

public abstract class UserLoginHelper {

    public abstract boolean isLogin();

    /**
     * 跳转到 用户登录页面
     */
    public abstract void startLoginActivityForResult(Activity activity, int requestCode);

    public abstract String getAccessToken();

    public abstract String getUserId();

    /**
     * 快速登录成功后 返回 用户信息
     */
    public abstract void callBackQuickLoginSuccess(Activity activity, UserJsonBean userJsonBean);

}
