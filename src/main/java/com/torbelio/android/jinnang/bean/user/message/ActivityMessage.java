package com.torbelio.android.jinnang.bean.user.message;

public class ActivityMessage {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
