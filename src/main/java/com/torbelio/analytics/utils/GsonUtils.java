package com.torbelio.analytics.utils;

import com.google.gson.Gson;

/**
 * JSON of the analytics uploads and of the callers' small beans.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
