/*
 * Keeps the server time as a string, read from the s_time field of the object
 * JsonParserHelper.parseServerTime returns. It is not Serializable.
 */
package com.torbelio.android.lastminute.response;

import com.torbelio.android.lastminute.helper.JsonParserHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取服务器时间
 */
public class ServerTimeResponse extends BaseResponse {

	private String s_time;

	public String getS_time() {
		return s_time;
	}

	public void setS_time(String s_time) {
		this.s_time = s_time;
	}

	@Override
	protected void onSetDataFromJsonObj(JSONObject jsonObj) throws JSONException {
		super.onSetDataFromJsonObj(jsonObj);
		s_time = JsonParserHelper.parseServerTime(jsonObj).s_time;
	}

}
