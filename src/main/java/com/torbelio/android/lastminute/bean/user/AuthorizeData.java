package com.torbelio.android.lastminute.bean.user;

import com.alibaba.fastjson.JSON;

public class AuthorizeData {
	private String info;
	private int status;
	private String user;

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

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public static AuthorizeData parseWebViewLoginResponse(String response) {
		return JSON.parseObject(response, AuthorizeData.class);
	}
}
