package com.torbelio.android.hotel.bean.search;

import java.util.List;

public class HotelSearch {
	private List entry;

	public List getEntry() {
		return entry;
	}

	public void setEntry(List entry) {
		this.entry = entry;
	}
}
