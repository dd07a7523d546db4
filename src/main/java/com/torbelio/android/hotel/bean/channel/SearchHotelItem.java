/*
 * A hotel row with a star description string added; it keeps row type 13.
 */
package com.torbelio.android.hotel.bean.channel;

import com.torbelio.android.hotel.bean.HotelSubItem;

public class SearchHotelItem extends HotelSubItem {
	private String starDes;

	public String getStarDes() {
		return starDes;
	}

	public void setStarDes(String starDes) {
		this.starDes = starDes;
	}
}
