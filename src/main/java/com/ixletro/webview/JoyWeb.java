package com.ixletro.webview;

/**
 * Settings the web screens share: the user agent part of the app, and whether the web views' cookies are set up.
 */
public class JoyWeb {

    private static boolean sCookieSeeded;

    /** False makes the next web screen set its cookies up again. */
    public static void setCookieSeeded(boolean seeded) {
        sCookieSeeded = seeded;
    }

    public static boolean isCookieSeeded() {
        return sCookieSeeded;
    }

    /** Appended to the web view's own user agent. */
    public static String getUserAgent() {
        return "QyerApp/android";
    }
}
