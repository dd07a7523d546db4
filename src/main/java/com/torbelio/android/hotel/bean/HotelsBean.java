package com.torbelio.android.hotel.bean;

import java.util.List;

/**
 * Holds one list of hotel rows, each reporting row type 13 unless a subclass overrides it.
 */
public class HotelsBean {
	private List<HotelSubItem> list;

	public List<HotelSubItem> getList() {
		return list;
	}

	public void setList(List<HotelSubItem> list) {
		this.list = list;
	}
}
