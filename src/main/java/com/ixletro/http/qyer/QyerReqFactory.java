package com.ixletro.http.qyer;

import com.ixletro.http.volley.Request;
import com.ixletro.ui.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the API requests: maps are [params] or [params, headers]; the result is the bean class of the envelope's
 * data (a List of it when data is an array).
 */
public class QyerReqFactory {

    public static <T> QyerRequest<T> newGet(String url, Class clazz, Map<String, String>... maps) {
        return create(Request.Method.GET, url, clazz, maps);
    }

    public static <T> QyerRequest<T> newPost(String url, Class clazz, Map<String, String>... maps) {
        return create(Request.Method.POST, url, clazz, maps);
    }

    private static <T> QyerRequest<T> create(Request.Method method, String url, Class clazz, Map<String, String>[] maps) {
        QyerRequest<T> request = new QyerRequest<>(method, url, clazz);
        if (maps != null && maps.length > 0) {
            request.setParams(maps[0]);
        }
        if (maps != null && maps.length > 1) {
            request.setHeaders(maps[1]);
        }
        return request;
    }

    /** A new map with the client's identity that every API call sends. */
    public static Map<String, String> getDefaultParams() {
        Map<String, String> params = new HashMap<>();
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        params.put("track_os", "Android" + android.os.Build.VERSION.RELEASE);
        params.put("track_app_version", appVersionName());
        return params;
    }

    public static Map<String, String> getDefaultHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "QyerApp/" + appVersionName() + " (Android " + android.os.Build.VERSION.RELEASE + ")");
        return headers;
    }

    private static String appVersionName() {
        try {
            android.content.Context context = BaseApplication.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
