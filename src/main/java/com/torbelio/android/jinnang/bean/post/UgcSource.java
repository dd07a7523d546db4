package com.torbelio.android.jinnang.bean.post;

public class UgcSource {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
