/*
 * Holds a title, a subtitle and a url for one special instruction, with plain accessors and no
 * checks.
 */
package com.torbelio.android.lastminute.bean.order;

public class OrderSpecialInstruction {
	private String subtitle;
	private String title;
	private String url;

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
