/*
 * An IHotelProduct with no fields or methods, so it carries no state.
 */
package com.torbelio.android.hotel.bean.product;

public class Product implements IHotelProduct {
}
