package com.torbelio.android.hotel.bean.common;

public class CommonImage {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
