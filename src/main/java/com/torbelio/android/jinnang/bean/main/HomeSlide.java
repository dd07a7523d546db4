/*
 * Holds one banner slide's image, link and optional ad; the banner view asks isAds whether to mark
 * it as an ad slide, and only the ad's presence decides that.
 */
package com.torbelio.android.jinnang.bean.main;

import com.rentalor.view.autoscrollviewpager.BaseBannerSlide;
import com.torbelio.android.jinnang.bean.ad.QyerBaseAd;

public class HomeSlide implements BaseBannerSlide {
	private String photo;
	/**
	 * Null for a plain slide; any non-null value makes isAds return true.
	 */
	private QyerBaseAd qyerBaseAd;
	private String url;

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public QyerBaseAd getQyerBaseAd() {
		return qyerBaseAd;
	}

	public void setQyerBaseAd(QyerBaseAd qyerBaseAd) {
		this.qyerBaseAd = qyerBaseAd;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * A slide that carries an ad shows the ad mark.
	 */
	@Override
	public boolean isAds() {
		return qyerBaseAd != null;
	}
}
