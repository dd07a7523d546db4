/*
 * Holds a city picked in a search: its id, a separate hotel city id, a country id, a name and an
 * internal flag. The flag stays false until set, and the strings stay null.
 */
package com.torbelio.android.hotel.bean.channel;

public class MarketSearchCity {
	private String country_id;
	private String hotelCityId;
	private String id;
	private boolean internal;
	private String name;

	public String getCountry_id() {
		return country_id;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}

	public String getHotelCityId() {
		return hotelCityId;
	}

	public void setHotelCityId(String hotelCityId) {
		this.hotelCityId = hotelCityId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isInternal() {
		return internal;
	}

	public void setInternal(boolean internal) {
		this.internal = internal;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
