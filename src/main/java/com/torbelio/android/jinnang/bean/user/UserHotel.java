/*
 * Adds a hotel record to the id and url inherited from UserFavHotel.UserFavHotelItem; its
 * HotelSubItem is the jinnang.bean.hotel one, not the hotel.bean class that
 * FolderListItemBean.DetailBean extends.
 */
package com.torbelio.android.jinnang.bean.user;

import com.torbelio.android.jinnang.bean.hotel.HotelSubItem;

public class UserHotel extends UserFavHotel.UserFavHotelItem {
	private HotelSubItem hotel;

	public HotelSubItem getHotel() {
		return hotel;
	}

	public void setHotel(HotelSubItem hotel) {
		this.hotel = hotel;
	}
}
