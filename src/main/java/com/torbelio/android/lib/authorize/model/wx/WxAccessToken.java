package com.torbelio.android.lib.authorize.model.wx;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * WeChat's answer to a sign-in code: the access token, its lifetime in seconds and the user's open id.
 */
public class WxAccessToken {

	@JSONField(name = "access_token")
	private String accessToken = "";
	@JSONField(name = "expires_in")
	private long expiresIn;
	@JSONField(name = "openid")
	private String openId = "";

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
