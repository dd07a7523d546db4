/*
 * Holds hotel search results in two lists: entry holds jinnang HotelSubItem values and list holds
 * SearchHotelItem values. It also carries morl_url and a string total.
 */
package com.torbelio.android.jinnang.bean.search;

import com.torbelio.android.jinnang.bean.hotel.HotelSubItem;
import java.util.List;

public class SearchHotel {
	private List<HotelSubItem> entry;
	/**
	 * SearchHotelItem extends the HotelSubItem from the hotel.bean package, which is a different
	 * type from the one entry uses.
	 */
	private List<SearchHotelItem> list;
	private String morl_url;
	private String total;

	public List<HotelSubItem> getEntry() {
		return entry;
	}

	public void setEntry(List<HotelSubItem> entry) {
		this.entry = entry;
	}

	public List<SearchHotelItem> getList() {
		return list;
	}

	public void setList(List<SearchHotelItem> list) {
		this.list = list;
	}

	public String getMorl_url() {
		return morl_url;
	}

	public void setMorl_url(String morl_url) {
		this.morl_url = morl_url;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
