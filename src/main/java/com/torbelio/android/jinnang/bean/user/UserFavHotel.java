package com.torbelio.android.jinnang.bean.user;

public class UserFavHotel {
	public static class UserFavHotelItem {
	}
}
