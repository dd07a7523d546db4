package com.torbelio.android.lastminute.response;

import com.torbelio.android.lastminute.bean.AccessToken;
import com.torbelio.android.lastminute.bean.User;

public class AccessTokenResponse {
	private String info;
	private AccessToken token;
	private User user;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public AccessToken getToken() {
		return token;
	}

	public void setToken(AccessToken token) {
		this.token = token;
	}

	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
}
