/*
 * Holds a list of HotelSubItem entries and a total kept as text. The total is stored separately
 * from the list, so it need not match the list's size.
 */
package com.torbelio.android.jinnang.bean.hotel;

import com.torbelio.android.hotel.bean.HotelSubItem;
import java.util.List;

public class HotelCityRecommends {
	private List<HotelSubItem> list;
	private String total;

	public List<HotelSubItem> getList() {
		return list;
	}

	public void setList(List<HotelSubItem> list) {
		this.list = list;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
