/*
 * Event payload that holds a coupon style and a coupon string. Both start empty, and each setter
 * passes its value through TextUtil.filterNull before storing it.
 */
package com.torbelio.android.order.event;

import com.ixletro.utils.TextUtil;

public class OrderUseCouponEvent {

    private String coupon_style = "";
    private String coupon       = "";

    public String getCoupon_style() {
        return coupon_style;
    }

    public void setCoupon_style(String coupon_style) {
        this.coupon_style = TextUtil.filterNull(coupon_style);
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = TextUtil.filterNull(coupon);
    }
}
