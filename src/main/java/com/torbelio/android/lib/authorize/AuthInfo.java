/*
 * Holds one finished third-party sign-in as a serializable bean that other code fills through
 * setters and reads through getters. Every string field starts as an empty string rather than
 * null, and expiresIn stays zero until it is set.
 */
package com.torbelio.android.lib.authorize;

import java.io.Serializable;

/**
 * A completed third-party sign-in: the platform ("weixin"), its access token and lifetime, the user's id and nickname.
 */
public class AuthInfo implements Serializable {

	/**
	 * Setters store whatever they are given, so a null passed in replaces this empty-string
	 * default.
	 */
	private String accessToken = "";
	private String platform = "";
	private long expiresIn;
	private String uid = "";
	private String nickname = "";

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
