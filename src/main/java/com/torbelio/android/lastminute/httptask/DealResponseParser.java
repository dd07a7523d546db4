package com.torbelio.android.lastminute.httptask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.lib.httptask.HttpTaskResult;

/**
 * Reads the envelope of the favourite calls, whose data is not needed: status and message only.
 */
public class DealResponseParser {

	/** A body that is no JSON object gives status 0, a failure. */
	public static HttpTaskResult<Object> parse(String body) {
		HttpTaskResult<Object> result = new HttpTaskResult<>();
		try {
			JSONObject json = JSON.parseObject(body);
			result.setStatus(json.getIntValue("status"));
			result.setInfo(json.getString("info"));
			result.setData(json.get("data"));
		} catch (RuntimeException e) {
			result.setStatus(0);
		}
		return result;
	}
}
