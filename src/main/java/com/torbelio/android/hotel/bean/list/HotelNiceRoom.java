package com.torbelio.android.hotel.bean.list;

public class HotelNiceRoom {
	public static class FiltersBean {
	}
}
