package com.torbelio.android.jinnang.httptask;

import org.json.JSONObject;

/**
 * Reads the envelope of an answer that carries no data: whether the server reports success (status 1).
 */
public class CommonResultJsonUtil {

    public static boolean parseCommonResult(JSONObject jsonObject) {
        return jsonObject != null && jsonObject.optInt("status") == 1;
    }
}
