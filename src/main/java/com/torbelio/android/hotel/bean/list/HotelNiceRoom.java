/*
 * Holds a list block of type 28: the price range filters, each a start and an end as text with a
 * selected flag, and the hotels shown. Both lists stay null until set.
 */
package com.torbelio.android.hotel.bean.list;

import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.hotel.bean.ISearchAllType;

import java.util.List;

/**
 * The nice-room block of a hotel list: its price ranges to pick from and its hotels.
 */
public class HotelNiceRoom implements ISearchAllType {

	private List<FiltersBean> filters;
	private List<HotelSubItem> hotellist;

	public List<FiltersBean> getFilters() {
		return filters;
	}

	public void setFilters(List<FiltersBean> filters) {
		this.filters = filters;
	}

	public List<HotelSubItem> getHotellist() {
		return hotellist;
	}

	public void setHotellist(List<HotelSubItem> hotellist) {
		this.hotellist = hotellist;
	}

	@Override
	public int getItemIType() {
		return 28;
	}

	/**
	 * One price range. Its bounds are kept as text, so they must be parsed before they can be
	 * compared as numbers.
	 */
	public static class FiltersBean {
		private String f_end;
		private String f_start;
		private boolean selected;

		public String getF_end() {
			return f_end;
		}

		public void setF_end(String f_end) {
			this.f_end = f_end;
		}

		public String getF_start() {
			return f_start;
		}

		public void setF_start(String f_start) {
			this.f_start = f_start;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}
}
