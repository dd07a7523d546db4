package com.torbelio.android.hotel.bean.post;

import java.util.List;

public class TagSearch {
	private List<TagSearch.TagSearchItem> hotel;

	public List<TagSearch.TagSearchItem> getHotel() {
		return hotel;
	}

	public void setHotel(List<TagSearch.TagSearchItem> hotel) {
		this.hotel = hotel;
	}

	public static class TagSearchItem {
	}
}
