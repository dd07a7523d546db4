/*
 * Holds one hot-destination entry with a title, a country id and a city id. All three are strings
 * that stay null until set.
 */
package com.torbelio.android.jinnang.bean.deal;

public class DealHotCountry {
	private String city_id;
	private String country_id;
	private String title;

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCountry_id() {
		return country_id;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
