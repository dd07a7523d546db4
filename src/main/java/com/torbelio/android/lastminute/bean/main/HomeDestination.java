/*
 * Describes one home destination entry: a city id, a country id, an img, a ra_n_model, a title and
 * a subtitle, all strings with plain accessors that check nothing.
 */
package com.torbelio.android.lastminute.bean.main;

public class HomeDestination {
	/**
	 * Both ids are strings with no defaults, so either one stays null if it is never set.
	 */
	private String city_id;
	private String country_id;
	private String img;
	private String ra_n_model;
	private String subtitle;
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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getRa_n_model() {
		return ra_n_model;
	}

	public void setRa_n_model(String ra_n_model) {
		this.ra_n_model = ra_n_model;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
