/*
 * Holds two strings for a start image: the image url and a separate webUrl.
 */
package com.torbelio.android.lastminute.bean;

public class StartImage {
	private String url;
	private String webUrl;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
}
