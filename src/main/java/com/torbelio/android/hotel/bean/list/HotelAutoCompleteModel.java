package com.torbelio.android.hotel.bean.list;

import java.util.List;

public class HotelAutoCompleteModel {
	private List entry;

	public List getEntry() {
		return entry;
	}

	public void setEntry(List entry) {
		this.entry = entry;
	}
}
