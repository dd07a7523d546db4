package com.ixletro.http;

import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.http.volley.Request;

import java.util.Map;

/**
 * Builds a request whose whole body is JSON for the bean class (no envelope); maps are [params] or [params, headers].
 */
public class ReqFactory {

    public static <T> ObjectRequest<T> newGet(String url, Class clazz, Map<String, String>... maps) {
        ObjectRequest<T> request = new ObjectRequest<>(Request.Method.GET, url, clazz);
        if (maps != null && maps.length > 0) {
            request.setParams(maps[0]);
        }
        if (maps != null && maps.length > 1) {
            request.setHeaders(maps[1]);
        }
        return request;
    }
}
