/*
 * Holds a named recommendation with a url and a list of DesCityPoiDeals entries.
 */
package com.torbelio.android.lastminute.bean.category;

import com.torbelio.android.lastminute.bean.destination.DesCityPoiDeals;

import java.util.List;

public class HotelRecommend {
	private List<DesCityPoiDeals> list;
	private String name;
	private String url;

	/**
	 * Returns the stored list itself, or null until setList is called.
	 */
	public List<DesCityPoiDeals> getList() {
		return list;
	}

	public void setList(List<DesCityPoiDeals> list) {
		this.list = list;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
