package com.torbelio.android.hotel.bean.hotel;

public class HotelDetailPostBiu {
}
