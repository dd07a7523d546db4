/*
 * A post feed row for a place ad. The caller picks its row type at construction, and the top
 * padding is set afterwards through the chained topPadding call.
 */
package com.torbelio.android.jinnang.bean.main.dest;

import com.torbelio.android.jinnang.bean.dest.city.CityDetailGuideBean;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;

public class MainDestAdData implements IMainPostItem {
	private int itemIType;
	private CityDetailGuideBean.PlaceAdBean place_ad;
	/**
	 * Stays 0 unless topPadding is called.
	 */
	private int topPadding;

	public MainDestAdData() {
	}

	public MainDestAdData(int itemIType) {
		this.itemIType = itemIType;
	}

	public int getItemIType() {
		return itemIType;
	}

	public CityDetailGuideBean.PlaceAdBean getPlace_ad() {
		return place_ad;
	}

	public int getTopPadding() {
		return topPadding;
	}

	public void setPlace_ad(CityDetailGuideBean.PlaceAdBean place_ad) {
		this.place_ad = place_ad;
	}

	/**
	 * A fluent setter that returns this, so the padding can follow construction in one expression,
	 * as new MainDestAdData(type).topPadding(padding).
	 */
	public MainDestAdData topPadding(int topPadding) {
		this.topPadding = topPadding;
		return this;
	}
}
