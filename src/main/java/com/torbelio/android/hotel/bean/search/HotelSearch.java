package com.torbelio.android.hotel.bean.search;

import com.torbelio.android.hotel.bean.hotel.HotelSearchRecommend;

import java.util.List;

/**
 * The places and hotels that the hotel search box's words find.
 */
public class HotelSearch {
	private List<HotelSearchRecommend> entry;

	public List<HotelSearchRecommend> getEntry() {
		return entry;
	}

	public void setEntry(List<HotelSearchRecommend> entry) {
		this.entry = entry;
	}
}
