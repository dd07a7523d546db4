/*
 * Extends the hotel-package HotelSubItem with two display strings, distance and starDes. Both are
 * kept as text, with no unit conversion.
 */
package com.torbelio.android.jinnang.bean.search;

import com.torbelio.android.hotel.bean.HotelSubItem;

public class SearchHotelItem extends HotelSubItem {
	private String distance;
	private String starDes;

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getStarDes() {
		return starDes;
	}

	public void setStarDes(String starDes) {
		this.starDes = starDes;
	}
}
