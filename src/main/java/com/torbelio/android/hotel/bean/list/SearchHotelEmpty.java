package com.torbelio.android.hotel.bean.list;

import com.torbelio.android.hotel.bean.ISearchAllType;

/**
 * A title row between a short hotel list and the hotels recommended below it.
 */
public class SearchHotelEmpty implements ISearchAllType {
	private final String title;

	public SearchHotelEmpty(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public int getItemIType() {
		return 26;
	}
}
