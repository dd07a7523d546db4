package com.ixletro.utils;

import com.ixletro.http.volley.Request;

import java.util.Map;

/**
 * Params as a url query (k=v&..., encoded).
 */
public class ParamsUtil {

    public static String createUrl(Map<String, String> params) {
        return params == null ? "" : Request.encode(params);
    }
}
