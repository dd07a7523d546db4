package com.torbelio.android.order.event;

/**
 * Asks the submit screen to price again; from 0 = a coupon was chosen.
 */
public class OrderPriceRefrshEvent {

    private int    from;
    private String coupon       = "";
    private String coupon_style = "";

    public int getFrom() { return from; }

    public void setFrom(int from) { this.from = from; }

    public String getCoupon() { return coupon; }

    public void setCoupon(String coupon) { this.coupon = coupon; }

    public String getCoupon_style() { return coupon_style; }

    public void setCoupon_style(String coupon_style) { this.coupon_style = coupon_style; }
}
