/*
 * Reads a redirect URL string instead of JSON and keeps the text after its last '=' as the
 * authorization code. Input that cannot be cut sets success to false.
 */
package com.torbelio.android.lastminute.manager.user.authorize.weibo.bean;

import org.json.JSONObject;

/**
 * 从重定向URL中截取最后一个'='之后的授权码
 */
public class SinaOauthCode2Resp extends SnsBaseResponse {

	private String oauthCode = "";

	@Override
	protected void onSetDataFromJson(JSONObject jsonObject) {

	}

	@Override
	public void setDataFromJson(String oauthCode){
		try {
			// With no '=' in the text, lastIndexOf returns -1, so the whole string is kept. A null
			// input throws and is caught as failure.
			setOauthCode(oauthCode.substring(oauthCode.lastIndexOf('=') + 1,
					oauthCode.length()));
		} catch (Exception e) {
			setSuccess(false);
		}
	}
	private void setOauthCode(String oauthCode) {
		this.oauthCode = oauthCode == null ? "" : oauthCode;
	}

	public String getOauthCode() {
		return oauthCode;
	}
}
