/*
 * Holds one city's id, name and booking url as Strings that start null. HotelLastlyList keeps up
 * to four of these holders in fixed slots.
 */
package com.torbelio.android.jinnang.bean.hotel;

public class HotelInSpecifiedCity {
	private String city_booking_url;
	private String city_id;
	private String city_name;

	public String getCity_booking_url() {
		return city_booking_url;
	}

	public void setCity_booking_url(String city_booking_url) {
		this.city_booking_url = city_booking_url;
	}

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
}
