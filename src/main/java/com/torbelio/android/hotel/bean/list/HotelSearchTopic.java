package com.torbelio.android.hotel.bean.list;

public class HotelSearchTopic {
}
