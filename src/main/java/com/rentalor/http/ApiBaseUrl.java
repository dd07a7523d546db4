package com.rentalor.http;

/**
 * The one base-URL setting of the transport layers (JoyHttp/QyerReqFactory, the HttpTask layers, the downloaders
 * and the analytics uploader): when the system property {@value #PROPERTY} is set (e.g. "http://127.0.0.1:8080"),
 * every http(s) URL that the code names is sent to that base instead of its own host, keeping path and query.
 */
public final class ApiBaseUrl {

    public static final String PROPERTY = "api.base.url";

    private ApiBaseUrl() {
    }

    public static String get() {
        String base = System.getProperty(PROPERTY);
        return base == null || base.isEmpty() ? null : base;
    }

    public static void set(String base) {
        if (base == null) {
            System.clearProperty(PROPERTY);
        } else {
            System.setProperty(PROPERTY, base);
        }
    }

    /** Rewrites the scheme and host of an http(s) URL to the base URL; other URLs and unset settings pass as they are. */
    public static String apply(String url) {
        String base = get();
        if (base == null || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0 || !url.regionMatches(true, 0, "http", 0, 4)) {
            return url;
        }
        int pathStart = schemeEnd + 3;
        while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
            pathStart++;
        }
        String rest = url.substring(pathStart);
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + rest;
    }
}
