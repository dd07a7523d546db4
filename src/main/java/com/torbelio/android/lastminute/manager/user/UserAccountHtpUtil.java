/*
 * Builds POST parameter sets for account endpoints: login by user name or mobile, sign-up, mobile
 * sign-up, logout, third-party authorization and SMS phone login. Each method starts from
 * getBasePostParams with the endpoint URL and adds form fields. The password logins, the generic
 * sign-up and the third-party call also add an account_s token computed from two of the fields
 * they send.
 */
package com.torbelio.android.lastminute.manager.user;

import com.rentalor.http.params.HttpTaskParams;
import com.rentalor.util.TokenUtil;
import com.torbelio.android.lastminute.httptask.BaseHtpUtil;
import com.torbelio.android.lastminute.manager.user.authorize.SNSBean;

/**
 * UserAccountHtp
 */
public class UserAccountHtpUtil extends BaseHtpUtil {

    // ~登陆url
    public static HttpTaskParams getLoginByUserName(String name, String password) {
        // Account type "1" marks a user-name login and "2" a mobile login; both go through
        // getLogin.
        return getLogin("1", name, password);
    }

    public static HttpTaskParams getLoginByUserMobile(String phone, String password) {
        return getLogin("2", phone, password);
    }

    private static HttpTaskParams getLogin(String accountType, String userName, String password) {
        String url = "https://open.api.example/app/user/login";
        HttpTaskParams params = getBasePostParams(url);
        params.addParam("username", userName);
        params.addParam("password", password);
        // account_s is computed from the same user name and password sent above, so both have to
        // be passed consistently.
        params.addParam("account_s", TokenUtil.createAccountToken(userName, password));
        params.addParam("grant_type", "password");
        params.addParam("account_type", accountType);
        return params;
    }
    // ~登陆

    // ~注册url

    /**
     * @param email    email
     * @param userName 用户名
     * @param password 密码
     * @return
     */
    public static HttpTaskParams getRegisterByUserEmail(String email, String userName, String password) {
        // Email sign-up goes through the generic signup call with type "1"; the empty mobile and
        // code values are still added as parameters.
        return getRegister("1", "", "", email, userName, password);
    }

    /**
     * @param mobile   手机号
     * @param code     验证验
     * @param userName 用户名
     * @param password 密码
     * @return
     */
    public static HttpTaskParams getRegisterByUserMobile(String mobile, String code, String userName, String password) {
        // Mobile sign-up uses its own endpoint and sends no account_s, grant_type or account_type
        // fields.
        String url = "https://open.api.example/app/user/mobile_register_oauth";
        HttpTaskParams params = getBasePostParams(url);
        params.addParam("mobile", mobile);
        params.addParam("code", code);
        params.addParam("username", userName);
        params.addParam("password", password);
        return params;
    }

    /**
     * @param accountType 账号类型
     * @param mobile      手机号
     * @param code        验证验
     * @param email       email
     * @param userName    用户名
     * @param password    密码
     * @return
     */
    public static HttpTaskParams getRegister(String accountType, String mobile, String code, String email, String userName, String password) {
        String url = "https://open.api.example/app/user/signup";
        HttpTaskParams params = getBasePostParams(url);
        params.addParam("mobile", mobile);
        params.addParam("code", code);
        params.addParam("email", email);
        params.addParam("username", userName);
        params.addParam("password", password);
        params.addParam("account_s", TokenUtil.createAccountToken(userName, password));
        params.addParam("grant_type", "password");
        params.addParam("account_type", accountType);
        return params;
    }
    // ~注册


    /**
     * 退出登录
     *
     * @param oauthToken oauth_token
     * @param userId     user_id
     * @return
     */
    public static HttpTaskParams getLoginOut(String oauthToken, String userId) {
        String url = "https://open.api.example/app/user/logout";
        HttpTaskParams params = getBasePostParams(url);
        // Logout sends only the token and the user id, with no account_s.
        params.addParam("oauth_token", oauthToken);
        params.addParam("user_id", userId);
        return params;
    }

    /**
     * 第三方授权登陆
     *
     * @param userBean SNSBean
     */
    public static HttpTaskParams getOauth(SNSBean userBean) {
        String url = "https://open.api.example/app/user/oauth";
        HttpTaskParams params = getBasePostParams(url);
        params.addParam("type", userBean.getSnsType());
        params.addParam("access_token", userBean.getSnsTokean());
        params.addParam("sns_user_id", userBean.getSnsUserId());
        params.addParam("sns_username", userBean.getSnsName());
        // Here account_s is built from the third-party user name and user id instead of a
        // password.
        params.addParam("account_s", TokenUtil.createAccountToken(userBean.getSnsName(), userBean.getSnsUserId()));
        return params;
    }


    public static HttpTaskParams getLoginByPhoneSms(String phone, String nationCode, String activeCode) {
        // SMS login targets a different API path and identifies the client by client_id instead of
        // an account_s token.
        HttpTaskParams params = getBasePostParams("https://open.api.example/lastminute/user/login_by_phone");
        params.addParam("phone", phone);
        params.addParam("nationcode", nationCode);
        params.addParam("client_id", "YOUR_CONSUMER_KEY");
        params.addParam("activecode", activeCode);
        return params;
    }
}
