package com.ixletro.http.request;

import com.ixletro.http.volley.Request;

import java.util.Map;

/**
 * Builds a form POST to the API with its own params and headers.
 */
public class RequestFactory {

    public static <T> ObjectRequest<T> create(String url, Class clazz, Map<String, String> params, Map<String, String> headers) {
        ObjectRequest<T> request = new ObjectRequest<>(Request.Method.POST, url, clazz);
        request.setParams(params);
        request.setHeaders(headers);
        return request;
    }
}
