package com.torbelio.android.lastminute.manager.user.authorize.weibo.bean;

/**
 * Weibo's answer to the access-token request: the token, the user id and how long the token lasts.
 */
public class SinaInfo {

	private String access_token;
	private String uid;
	private long expires_in;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public long getExpires_in() {
		return expires_in;
	}

	public void setExpires_in(long expires_in) {
		this.expires_in = expires_in;
	}
}
