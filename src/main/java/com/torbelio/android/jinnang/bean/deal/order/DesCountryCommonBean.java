/*
 * Holds a name, a cover and a URL for one country entry, all strings that are null until set.
 */
package com.torbelio.android.jinnang.bean.deal.order;

public class DesCountryCommonBean {
	private String cover;
	private String name;
	private String url;

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
