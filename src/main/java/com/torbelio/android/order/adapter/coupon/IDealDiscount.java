package com.torbelio.android.order.adapter.coupon;

/**
 * A row of the deal's coupon list: its type picks the provider that draws it (0 coupon, 1 discount, 2 section title).
 */
public interface IDealDiscount {

    int getItemType();
}
