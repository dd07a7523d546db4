package com.torbelio.android.hotel.bean.list;

import com.torbelio.android.hotel.bean.ISearchAllType;

/**
 * The nice-room block of a hotel list: its price ranges to pick from and its hotels.
 */
public class HotelNiceRoom implements ISearchAllType {

	@Override
	public int getItemIType() {
		return 28;
	}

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
