/*
 * Holds the account endpoints as public static URL strings, each built from a scheme plus a fixed
 * host. The static initializer builds them over https, and disableHttps rebuilds them over http.
 * The Weibo profile request uses its own fixed address instead.
 */
package com.torbelio.android.auth.http;

import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.http.volley.Request;
import com.torbelio.android.auth.sso.weibo.UserInfo;

/**
 * The account API addresses. Requests go through the transport, which sends them to the configured base URL.
 */
public class AuthApi {

    /**
     * This field is not final because disableHttps replaces it before rebuilding the URLs.
     */
    private static String sScheme = "https://";
    private static final String HOST = "open.travelapp.example";

    public static String URL_USER_LOGOUT;
    public static String URL_USER_LOGIN;
    public static String URL_USER_LOGIN_BY_PHONE;
    public static String URL_USER_LOGIN_BY_PHONE_THIRD;
    public static String URL_USER_SSO_LOGIN;
    public static String URL_USER_BIND_SNS;
    public static String URL_USER_VERIFY;
    public static String URL_USER_VERIFY_STEP2;
    public static String URL_USER_SEND_VERIFY_CODE;
    public static String URL_USER_CHECK_VERIFY_CODE;
    public static String URL_USER_BIND_PHONE;
    public static String URL_POST_GET_CAPTCHA;
    public static String URL_POST_GET_CAPTCHA_OLD;
    public static String URL_USER_SEND_REGIST_CODE;
    public static String URL_USER_REGIST_BY_PHONE;
    public static String URL_FIND_PWD_MOBILE;

    static {
        // The URLs exist as soon as the class loads. Callers read the fields at use time, but a
        // URL copied before disableHttps keeps the old scheme.
        setUrls();
    }

    private static void setUrls() {
        String base = sScheme + HOST;
        URL_USER_LOGOUT = base + "/app/user/logout";
        URL_USER_LOGIN = base + "/app/user/login";
        URL_USER_LOGIN_BY_PHONE = base + "/qyer/user/mobile_login";
        URL_USER_LOGIN_BY_PHONE_THIRD = base + "/qyer/user/mobile_login_oauth";
        URL_USER_SSO_LOGIN = base + "/qyer/user/oauth";
        URL_USER_BIND_SNS = base + "/qyer/user/bind_sns";
        URL_USER_VERIFY = base + "/qyer/user/login_verify";
        URL_USER_VERIFY_STEP2 = base + "/qyer/user/login_verify_step2";
        URL_USER_SEND_VERIFY_CODE = base + "/qyer/user/send_verify_code";
        URL_USER_CHECK_VERIFY_CODE = base + "/qyer/user/check_verify_code";
        URL_USER_BIND_PHONE = base + "/qyer/user/bind_phone";
        URL_POST_GET_CAPTCHA = base + "/qyer/user/captcha";
        URL_POST_GET_CAPTCHA_OLD = base + "/app/user/captcha";
        URL_USER_SEND_REGIST_CODE = base + "/qyer/user/active_code";
        URL_USER_REGIST_BY_PHONE = base + "/qyer/user/signup";
        // This address is absolute, so it ignores sScheme and stays https after disableHttps.
        URL_FIND_PWD_MOBILE = "https://m.travel.example/u/findpwd/mobile?source=app";
    }

    /** The Weibo profile of a Weibo sign-in (Weibo's own API: the profile itself, no envelope). */
    public static ObjectRequest<UserInfo> getWeiboUserInfo(String token, String uid) {
        // The token and uid go straight into the query string. The response body is read directly
        // into UserInfo.
        return new ObjectRequest<>(Request.Method.GET,
                "https://api.weibo.example/2/users/show.json?access_token=" + token + "&uid=" + uid, UserInfo.class);
    }

    /**
     * Auth requests then use plain http.
     */
    public static void disableHttps() {
        sScheme = "http://";
        // The scheme must change before setUrls runs. Without the rebuild, every URL field would
        // still hold the https value.
        setUrls();
    }
}
