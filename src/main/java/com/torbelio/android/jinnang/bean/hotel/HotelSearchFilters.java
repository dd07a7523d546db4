package com.torbelio.android.jinnang.bean.hotel;

public class HotelSearchFilters {
	public static class Orderby {
	}
}
