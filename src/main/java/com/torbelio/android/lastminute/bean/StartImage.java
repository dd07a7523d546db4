package com.torbelio.android.lastminute.bean;

public class StartImage {
	private CharSequence url;
	private String webUrl;

	public CharSequence getUrl() {
		return url;
	}

	public void setUrl(CharSequence url) {
		this.url = url;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
}
