/*
 * Pairs a subtitle with a url string. Both stay null until set, and nothing here checks the form
 * of the url.
 */
package com.torbelio.android.order.bean;

public class OrderSpecialInstruction {
	private String subtitle;
	private String url;

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
