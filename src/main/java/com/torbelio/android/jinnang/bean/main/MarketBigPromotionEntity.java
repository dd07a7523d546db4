/*
 * One promotion page: a foreground image, a background given by bg_url, and a link, all strings
 * stored without checks.
 */
package com.torbelio.android.jinnang.bean.main;

public class MarketBigPromotionEntity {
	private String bg_url;
	private String img;
	private String url;

	public String getBg_url() {
		return bg_url;
	}

	public void setBg_url(String bg_url) {
		this.bg_url = bg_url;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
