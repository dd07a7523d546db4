package com.torbelio.android.jinnang.bean.user;

public class FavHotelFilterCity {
	public static interface FavHotelCityItem {
		String getBooking_url();

		String getCity_id();

		void setCity_id(String city_id);

		String getCityname();

		void setCityname(String cityname);

		void setCityname_en(String cityname_en);
	}
}
