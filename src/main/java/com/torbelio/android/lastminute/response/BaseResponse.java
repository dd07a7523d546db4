/*
 * Turns a server JSON reply into a numeric status and an info message, and answers questions about
 * that status. setDataFromJson builds a JSONObject from the string and passes it to
 * onSetDataFromJsonObj. Subclasses override that method, call this version first, then read their
 * own payload. Any JSONException on the way replaces the status with STATUS_JSON_BROKEN.
 */
package com.torbelio.android.lastminute.response;

import com.rentalor.http.response.HttpTaskJsonResponse;
import com.rentalor.util.JsonParser;
import com.rentalor.util.LogMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse implements HttpTaskJsonResponse {

	public static final int STATUS_JSON_BROKEN = -9999;
	public static final int STATUS_SUCCESS = 1;

	public static final int STATUS_TOKEN_INVALID = 20003;
	public static final int STATUS_TOKEN_EXPIRED = 20004;

	private String info = "";
	/**
	 * Stays 0 until set, so a fresh response reports isFailed as true.
	 */
	private int status;

	public BaseResponse() {}

	public BaseResponse(int status, String info) {
		setStatus(status);
		setInfo(info);
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setJsonBrokenStatus() {
		status = STATUS_JSON_BROKEN;
	}

	public void setInfo(String info) {
		// Null becomes the empty string and other values are trimmed, so getInfo never returns
		// null; for example, "  done " is stored as "done".
		this.info = info == null ? "" : info.trim();
	}

	public int getStatus() {
		return status;
	}

	public String getInfo() {
		return info;
	}

	public boolean isSuccess() {
		return status == STATUS_SUCCESS;
	}

	public boolean isFailed() {
		return status != STATUS_SUCCESS;
	}

	/**
	 * True for both 20003 and 20004; isTokenExpired picks out 20004 alone.
	 */
	public boolean isToeknError() {
		return status == STATUS_TOKEN_INVALID || status == STATUS_TOKEN_EXPIRED;
	}

	public boolean isTokenExpired() {
		return status == STATUS_TOKEN_EXPIRED;
	}

	public boolean isJsonBroken() {
		return status == STATUS_JSON_BROKEN;
	}

	@Override
	public void setDataFromJson(String strJson) {
		try {
			LogMgr.d(strJson);
			onSetDataFromJsonObj(new JSONObject(strJson));
		} catch (JSONException e) {
			// Also reached when a subclass payload parse throws, which overwrites the status
			// already read from the reply.
			setJsonBrokenStatus();
			e.printStackTrace();
		}
	}

	protected void onSetDataFromJsonObj(JSONObject jsonObj) throws JSONException {
		setStatus(JsonParser.getIntegerFromJson(jsonObj, "status"));
		setInfo(JsonParser.getStringFromJson(jsonObj, "info"));
	}
}
