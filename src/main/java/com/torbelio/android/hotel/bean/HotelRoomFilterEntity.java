package com.torbelio.android.hotel.bean;

import java.util.ArrayList;

/**
 * Holds the room filter choices, typed as ArrayList rather than List, and a flag for showing total
 * prices that stays false until set.
 */
public class HotelRoomFilterEntity {
	private ArrayList<HotelRoomFilterItem> filterItems;
	private boolean showTotalPrice;

	public ArrayList<HotelRoomFilterItem> getFilterItems() {
		return filterItems;
	}

	public void setFilterItems(ArrayList<HotelRoomFilterItem> filterItems) {
		this.filterItems = filterItems;
	}

	public boolean isShowTotalPrice() {
		return showTotalPrice;
	}

	public void setShowTotalPrice(boolean showTotalPrice) {
		this.showTotalPrice = showTotalPrice;
	}
}
