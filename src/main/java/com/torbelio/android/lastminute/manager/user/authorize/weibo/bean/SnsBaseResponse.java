/*
 * Base for SNS response beans. setDataFromJson parses the text into a JSONObject and passes it to
 * the subclass hook, and any exception clears the success flag, which starts out true.
 */
package com.torbelio.android.lastminute.manager.user.authorize.weibo.bean;

import org.json.JSONObject;

public abstract class SnsBaseResponse {

	private boolean success = true;

	protected void setSuccess(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	protected abstract void onSetDataFromJson(JSONObject jsonObject);

	public void setDataFromJson(String jsonObject) {
		try {
			JSONObject jObject = new JSONObject(jsonObject);
			onSetDataFromJson(jObject);
		} catch (Exception e) {
			setSuccess(false);
			e.printStackTrace();
		}
	}
}
