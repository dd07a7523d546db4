/*
 * Parses a Sina user-info response, taking screen_name as the nickname unless the base class
 * reports an error; success means a non-empty nickname.
 */
package com.torbelio.android.sns.http.response.sina;

import org.json.JSONObject;

public class SinaUserInfoResp extends SinaResp {

	private String	nickName;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName == null ? "" : nickName;
	}

	@Override
	public boolean isSuccess() {
		// The catch covers a nickName that is still null because setNickName never ran.
		try {
			return nickName.length() != 0;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void onSetDataFromJson(JSONObject jsonObj) throws Exception {
		super.onSetDataFromJson(jsonObj);
		if (!isError()) {
			setNickName(jsonObj.getString("screen_name"));
		}
	}
}
