package com.torbelio.android.jinnang.bean.post;

public class HomeSlide {

	private String des_link;
	private String photo;
	private String qyerBaseAd;
	private String url;

	public String getDes_link() {
		return des_link;
	}

	public void setDes_link(String des_link) {
		this.des_link = des_link;
	}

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
