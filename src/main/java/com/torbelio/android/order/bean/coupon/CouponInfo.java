package com.torbelio.android.order.bean.coupon;

/** A coupon chosen for an order, as the app's coupon list hands it back (the app's CouponInfo is one). */
public interface CouponInfo {

    String getId();
}
