package com.torbelio.android.hotel.bean.channel;

public class HotelChannelPostList {
	public static class HotelChannelPost {
	}
}
