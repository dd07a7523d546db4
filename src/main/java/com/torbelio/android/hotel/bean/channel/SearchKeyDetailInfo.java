/*
 * Holds the details of a searched place: its id, cn_name, place_type, and city and country ids in
 * two sets, one plain and one prefixed with hotel_.
 */
package com.torbelio.android.hotel.bean.channel;

public class SearchKeyDetailInfo {
	private String city_id;
	private String cn_name;
	private String country_id;
	/**
	 * Kept beside city_id as its own string, and nothing here derives one from the other; the same
	 * holds for hotel_country_id and country_id.
	 */
	private String hotel_city_id;
	private String hotel_country_id;
	private String id;
	private String place_type;

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCn_name() {
		return cn_name;
	}

	public void setCn_name(String cn_name) {
		this.cn_name = cn_name;
	}

	public String getCountry_id() {
		return country_id;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}

	public String getHotel_city_id() {
		return hotel_city_id;
	}

	public void setHotel_city_id(String hotel_city_id) {
		this.hotel_city_id = hotel_city_id;
	}

	public String getHotel_country_id() {
		return hotel_country_id;
	}

	public void setHotel_country_id(String hotel_country_id) {
		this.hotel_country_id = hotel_country_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPlace_type() {
		return place_type;
	}

	public void setPlace_type(String place_type) {
		this.place_type = place_type;
	}
}
