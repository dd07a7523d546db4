package com.torbelio.android.jinnang.bean.user;

public class FavHotelFilterCity {
	public static interface FavHotelCityItem {
	}
}
