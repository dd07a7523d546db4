/*
 * Holds two lists of HotRecommendItem, hot_city and hotel_city. Each is stored and returned
 * without copying and is null until set.
 */
package com.torbelio.android.jinnang.bean.search;

import java.util.List;

public class BaseSearchItem {
	private List<HotRecommendItem> hot_city;
	private List<HotRecommendItem> hotel_city;

	public List<HotRecommendItem> getHot_city() {
		return hot_city;
	}

	public void setHot_city(List<HotRecommendItem> hot_city) {
		this.hot_city = hot_city;
	}

	public List<HotRecommendItem> getHotel_city() {
		return hotel_city;
	}

	public void setHotel_city(List<HotRecommendItem> hotel_city) {
		this.hotel_city = hotel_city;
	}
}
