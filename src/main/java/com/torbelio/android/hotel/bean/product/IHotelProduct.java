/*
 * Marker type with no methods; Product and MoreFooter implement it.
 */
package com.torbelio.android.hotel.bean.product;

public interface IHotelProduct {
}
