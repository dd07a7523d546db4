/*
 * Identifies a located city by city_id, city_name, city_name_en and country_id, all strings with
 * plain accessors.
 */
package com.torbelio.android.lastminute.bean.main;

public class LocationCity {
	/**
	 * No check ties city_id to country_id; each one is set on its own.
	 */
	private String city_id;
	private String city_name;
	private String city_name_en;
	private String country_id;

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCity_name_en() {
		return city_name_en;
	}

	public void setCity_name_en(String city_name_en) {
		this.city_name_en = city_name_en;
	}

	public String getCountry_id() {
		return country_id;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}
}
