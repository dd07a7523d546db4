package com.torbelio.android.lastminute.response;

import com.torbelio.android.lastminute.bean.User;

public class BuyerInfoResponse {
	private String info;
	private boolean success;
	private User user;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
