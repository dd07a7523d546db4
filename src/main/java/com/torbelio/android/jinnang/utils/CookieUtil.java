package com.torbelio.android.jinnang.utils;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * The login cookie of the app's web pages: the user's token, so pages opened in the app are signed in.
 */
public class CookieUtil {

    public static final String WEB_HOST = "https://m.travel.example";

    public static void setLocalCookie(Context context, String token) {
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        manager.setCookie(WEB_HOST, "oauth_token=" + token);
        manager.flush();
    }

    public static void removeLocalCookie(Context context) {
        CookieManager manager = CookieManager.getInstance();
        manager.removeAllCookies(null);
        manager.flush();
    }
}
