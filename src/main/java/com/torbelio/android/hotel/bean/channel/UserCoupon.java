package com.torbelio.android.hotel.bean.channel;

public class UserCoupon {
}
