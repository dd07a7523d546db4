/*
 * Both this class and its nested UserFavCityHotelItem declare no members.
 */
package com.torbelio.android.jinnang.bean.user;

public class UserFavCityHotel {
	public static class UserFavCityHotelItem {
	}
}
