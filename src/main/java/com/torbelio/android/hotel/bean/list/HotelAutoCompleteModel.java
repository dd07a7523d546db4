/*
 * Wraps the list of HotelSubItem entries of an autocomplete answer; entry stays null until set.
 */
package com.torbelio.android.hotel.bean.list;

import com.torbelio.android.hotel.bean.HotelSubItem;

import java.util.List;

public class HotelAutoCompleteModel {
	private List<HotelSubItem> entry;

	public List<HotelSubItem> getEntry() {
		return entry;
	}

	public void setEntry(List<HotelSubItem> entry) {
		this.entry = entry;
	}
}
