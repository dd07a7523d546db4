/*
 * Every reader accepts a null object as if the key were missing, so a getJSONObjectFromJson result
 * can be passed on without checks.
 */
package com.rentalor.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads fields of an org.json object; a missing or null field gives "", 0, an empty array or null (object).
 */
public class JsonParser {

	public static String getStringFromJson(JSONObject json, String key) {
		// isNull is tested first because optString would turn a JSON null into the text "null".
		return json == null || json.isNull(key) ? "" : json.optString(key, "");
	}

	public static int getIntegerFromJson(JSONObject json, String key) {
		// Numeric text such as "12" is converted; other text gives 0.
		return json == null ? 0 : json.optInt(key, 0);
	}

	public static JSONArray getJsonArrayFromJson(JSONObject json, String key) {
		JSONArray array = json == null ? null : json.optJSONArray(key);
		return array == null ? new JSONArray() : array;
	}

	public static JSONObject getJSONObjectFromJson(JSONObject json, String key) {
		return json == null ? null : json.optJSONObject(key);
	}

	public static String[] getStringArrayFromJson(JSONObject json, String key) {
		JSONArray array = getJsonArrayFromJson(json, key);
		String[] values = new String[array.length()];
		for (int i = 0; i < values.length; i++) {
			// Non-string elements come back as text: 5 becomes "5".
			values[i] = array.optString(i, "");
		}
		return values;
	}
}
