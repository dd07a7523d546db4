package com.torbelio.android.auth.http;

/**
 * The account API addresses. Requests go through the transport, which sends them to the configured base URL.
 */
public class AuthApi {

    private static String sScheme = "https://";
    private static final String HOST = "open.travelapp.example";

    public static String URL_USER_LOGOUT = sScheme + HOST + "/app/user/logout";

    /**
     * Auth requests then use plain http.
     */
    public static void disableHttps() {
        sScheme = "http://";
        URL_USER_LOGOUT = sScheme + HOST + "/app/user/logout";
    }
}
