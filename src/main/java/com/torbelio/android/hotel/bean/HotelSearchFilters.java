package com.torbelio.android.hotel.bean;

public class HotelSearchFilters {
	public static class Facilities {
	}
}
