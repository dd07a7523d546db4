/*
 * Holds a slide list of HomeViewPagerBean entries, destinations as VisaChannelCountryOrCity
 * entries, and top-selling DealItem entries. All three stay null until set.
 */
package com.torbelio.android.lastminute.bean.category;

import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.bean.main.HomeViewPagerBean;

import java.util.List;

/**
 * VisaChannelBean
 *
 * <p>签证频道页
 *
 */
public class VisaChannelBean {
	private List<HomeViewPagerBean> slide;
	/**
	 * Each destination entry has both a city_id and a country_id field, and each starts as an
	 * empty string.
	 */
	private List<VisaChannelCountryOrCity> destination;
	private List<DealItem> top_sell;

	public List<HomeViewPagerBean> getSlide() {
		return slide;
	}

	public void setSlide(List<HomeViewPagerBean> slide) {
		this.slide = slide;
	}

	public List<VisaChannelCountryOrCity> getDestination() {
		return destination;
	}

	public void setDestination(List<VisaChannelCountryOrCity> destination) {
		this.destination = destination;
	}

	public List<DealItem> getTop_sell() {
		return top_sell;
	}

	public void setTop_sell(List<DealItem> top_sell) {
		this.top_sell = top_sell;
	}

}
