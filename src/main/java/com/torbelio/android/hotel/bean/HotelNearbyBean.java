/*
 * Holds a list of nearby hotels, each a full hotel row with an extra id.
 */
package com.torbelio.android.hotel.bean;

import java.util.List;

public class HotelNearbyBean {
	private List<HotelNearbyBean.HotelNearbyData> list;

	public List<HotelNearbyBean.HotelNearbyData> getList() {
		return list;
	}

	public void setList(List<HotelNearbyBean.HotelNearbyData> list) {
		this.list = list;
	}

	public static class HotelNearbyData extends HotelSubItem {
		private String id;

		/**
		 * Returns 10 in place of HotelSubItem's 13.
		 */
		public int getItemIType() {
			return 10;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}
}
