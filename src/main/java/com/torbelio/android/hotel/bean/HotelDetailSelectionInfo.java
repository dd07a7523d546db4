/*
 * Wraps a city id and a selection id as a list row of type 1. The inner SelectionInfo is the pair
 * on its own, and it is also what HotelGuideData holds.
 */
package com.torbelio.android.hotel.bean;

public class HotelDetailSelectionInfo implements IMainHotelItem {
	private HotelDetailSelectionInfo.SelectionInfo info;

	public HotelDetailSelectionInfo.SelectionInfo getInfo() {
		return info;
	}

	public void setInfo(HotelDetailSelectionInfo.SelectionInfo info) {
		this.info = info;
	}

	public int getItemIType() {
		return 1;
	}

	/**
	 * Has no row type, so it cannot stand as a row by itself.
	 */
	public static class SelectionInfo {
		private String city_id;
		private String selection_id;

		public String getCity_id() {
			return city_id;
		}

		public void setCity_id(String city_id) {
			this.city_id = city_id;
		}

		public String getSelection_id() {
			return selection_id;
		}

		public void setSelection_id(String selection_id) {
			this.selection_id = selection_id;
		}
	}
}
