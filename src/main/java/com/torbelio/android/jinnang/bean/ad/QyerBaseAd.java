package com.torbelio.android.jinnang.bean.ad;

import java.io.Serializable;

public class QyerBaseAd implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean ads;
	private CharSequence cover;

	public boolean isAds() {
		return ads;
	}

	public void setAds(boolean ads) {
		this.ads = ads;
	}

	public CharSequence getCover() {
		return cover;
	}

	public void setCover(CharSequence cover) {
		this.cover = cover;
	}
}
