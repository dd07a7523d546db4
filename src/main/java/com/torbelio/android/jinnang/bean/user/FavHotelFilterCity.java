/*
 * Serves only as a namespace: the outer class has no members, and its nested FavHotelCityItem
 * holds one city's city_id, cityname, cityname_en and booking_url; UserFavHotelPage.CitylistBean
 * keeps a list of these.
 */
package com.torbelio.android.jinnang.bean.user;

public class FavHotelFilterCity {
	public static class FavHotelCityItem {
		private String booking_url;
		private String city_id;
		private String cityname;
		private String cityname_en;

		public String getBooking_url() {
			return booking_url;
		}

		public void setBooking_url(String booking_url) {
			this.booking_url = booking_url;
		}

		public String getCity_id() {
			return city_id;
		}

		public void setCity_id(String city_id) {
			this.city_id = city_id;
		}

		public String getCityname() {
			return cityname;
		}

		public void setCityname(String cityname) {
			this.cityname = cityname;
		}

		public String getCityname_en() {
			return cityname_en;
		}

		public void setCityname_en(String cityname_en) {
			this.cityname_en = cityname_en;
		}
	}
}
