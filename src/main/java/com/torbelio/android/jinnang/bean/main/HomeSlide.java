package com.torbelio.android.jinnang.bean.main;

public class HomeSlide {
	private String photo;
	private String qyerBaseAd;
	private String url;

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getQyerBaseAd() {
		return qyerBaseAd;
	}

	public void setQyerBaseAd(String qyerBaseAd) {
		this.qyerBaseAd = qyerBaseAd;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
