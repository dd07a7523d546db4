/*
 * One typical market card: image, title, subtitle and link strings with plain get and set and no
 * checks; MarketTopDeals keeps a list of these.
 */
package com.torbelio.android.jinnang.bean.main;

public class MarketTypicalBean {
	private String img;
	private String subtitle;
	private String title;
	private String url;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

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
