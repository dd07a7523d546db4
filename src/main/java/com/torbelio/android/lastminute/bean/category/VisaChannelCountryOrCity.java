/*
 * Describes one destination with names, city and country ids, a picture, an open_type and
 * ra_n_model. The constructor starts every string at "", and open_type keeps the int default of 0.
 */
package com.torbelio.android.lastminute.bean.category;

import com.rentalor.util.StringUtil;

public class VisaChannelCountryOrCity {
	private String name;
	private String city_id;
	private String country_id;
	private int open_type;
	private String pic;
	private String name_en;

	private String ra_n_model;

	public VisaChannelCountryOrCity() {
		name = "";
		city_id = "";
		country_id = "";
		pic = "";
		name_en = "";
		ra_n_model = "";
	}

	public void setRa_n_model(String ra_n_model) {
		// The name and ra_n_model setters store input as given, while the id, pic and name_en
		// setters pass it through StringUtil.clean.
		this.ra_n_model = ra_n_model;
	}

	public String getRa_n_model() {
		return ra_n_model;
	}

	public String getCountry_id() {
		return country_id;
	}

	public void setCountry_id(String country_id) {
		this.country_id = StringUtil.clean(country_id);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCity_id(String city_id) {
		this.city_id = StringUtil.clean(city_id);
	}

	/**
	 * Stored without any range check, so any int is accepted.
	 */
	public void setOpen_type(int open_type) {
		this.open_type = open_type;
	}

	public void setPic(String pic) {
		this.pic = StringUtil.clean(pic);
	}

	public void setName_en(String name_en) {
		this.name_en = StringUtil.clean(name_en);
	}

	public String getName() {

		return name;
	}

	public String getCity_id() {
		return city_id;
	}

	public int getOpen_type() {
		return open_type;
	}

	public String getPic() {
		return pic;
	}

	public String getName_en() {
		return name_en;
	}
}
