/*
 * Serves only as a holder for Facilities, each one outter_name string, which HotelDetailBasicInfo
 * lists.
 */
package com.torbelio.android.hotel.bean;

public class HotelSearchFilters {
	public static class Facilities {
		private String outter_name;

		public String getOutter_name() {
			return outter_name;
		}

		public void setOutter_name(String outter_name) {
			this.outter_name = outter_name;
		}
	}
}
