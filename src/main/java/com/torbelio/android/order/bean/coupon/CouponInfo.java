package com.torbelio.android.order.bean.coupon;

public class CouponInfo extends com.torbelio.android.lastminute.bean.coupon.CouponInfo {
}
