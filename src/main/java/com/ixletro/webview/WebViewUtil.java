package com.ixletro.webview;

/**
 * Web view helpers.
 */
public class WebViewUtil {

    /**
     * Requests the cookie url (e.g. the login-cookie page of the API, through the base-URL setting) off the main
     * thread and puts the cookies its answer sets into both web view engines for the url's host.
     */
    public static void setCookie(final String cookieUrl) {
        if (cookieUrl == null) {
            return;
        }
        new Thread(() -> {
            try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                    .url(com.rentalor.http.ApiBaseUrl.apply(cookieUrl)).build()).execute()) {
                for (String cookie : response.headers("Set-Cookie")) {
                    android.webkit.CookieManager.getInstance().setCookie(cookieUrl, cookie);
                    com.tencent.smtt.sdk.CookieManager.getInstance().setCookie(cookieUrl, cookie);
                }
                JoyWeb.setCookieSeeded(true);
            } catch (Exception e) {
                com.ixletro.utils.LogMgr.w("WebViewUtil", "cookie not set: " + e);
            }
        }, "web-cookie").start();
    }

    /** Removes every cookie of both web view engines (e.g. at logout). */
    public static void clearCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
        com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookies(null);
    }
}
