/*
 * Declares the row-type method with the same signature as IMainHotelItem and ISearchAllType.
 */
package com.torbelio.android.hotel.bean;

public interface ISearchHotelItem {
	int getItemIType();
}
