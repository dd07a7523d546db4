/*
 * Describes one advert with a cover, an md5 string, a name, a ra_n_model and a url, all kept as
 * strings.
 */
package com.torbelio.android.lastminute.bean.main;

public class AdverInfo {
	private String cover;
	/**
	 * Stored exactly as given; nothing in this class computes it or checks it against any content.
	 */
	private String md5;
	private String name;
	private String ra_n_model;
	private String url;

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
