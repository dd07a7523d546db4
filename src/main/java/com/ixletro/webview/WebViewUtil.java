package com.ixletro.webview;

/**
 * Web view helpers.
 */
public class WebViewUtil {

    /** Removes every cookie of both web view engines (e.g. at logout). */
    public static void clearCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
        com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookies(null);
    }
}
