/*
 * Holds one promotion mall item with a bg_url, an img string, a ra_n_model and a url, using plain
 * accessors.
 */
package com.torbelio.android.lastminute.bean.main;

public class HomePromotionMallItem {
	/**
	 * Separate from url; the two are set and read independently.
	 */
	private String bg_url;
	private String img;
	private String ra_n_model;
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

	public String getRa_n_model() {
		return ra_n_model;
	}

	public void setRa_n_model(String ra_n_model) {
		this.ra_n_model = ra_n_model;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
