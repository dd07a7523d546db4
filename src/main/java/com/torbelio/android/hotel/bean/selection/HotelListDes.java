/*
 * Pairs an id with a city id, both strings held as given and null until set.
 */
package com.torbelio.android.hotel.bean.selection;

public class HotelListDes {
	private String city_id;
	private String id;

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
