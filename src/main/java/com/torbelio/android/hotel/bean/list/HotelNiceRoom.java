package com.torbelio.android.hotel.bean.list;

public class HotelNiceRoom {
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
