/*
 * A deal list row of type 6 that carries a list of banner slides, any of which may be an ad.
 */
package com.torbelio.android.jinnang.bean.main;

import java.util.List;

public class MainDealAdModel implements IMainDealItemV2 {
	private List<HomeSlide> ad;

	public List<HomeSlide> getAd() {
		return ad;
	}

	public void setAd(List<HomeSlide> ad) {
		this.ad = ad;
	}

	public int getItemIType() {
		return 6;
	}
}
