/*
 * Result of a web-view login: a status code, an info message and the signed-in User. The object is
 * built from the response JSON by fastjson through parseWebViewLoginResponse.
 */
package com.torbelio.android.lastminute.bean.user;

import com.alibaba.fastjson.JSON;
import com.torbelio.android.lastminute.manager.user.User;

public class AuthorizeData {
	private String info;
	private int status;
	private User user;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * fastjson fills the fields through the setters by matching the JSON keys info, status and
	 * user; malformed text throws a JSONException.
	 */
	public static AuthorizeData parseWebViewLoginResponse(String response) {
		return JSON.parseObject(response, AuthorizeData.class);
	}
}
