package com.torbelio.android.hotel.bean.product;

public class HotelProduct {
}
