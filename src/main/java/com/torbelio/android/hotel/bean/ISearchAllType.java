/*
 * Declares the same row-type method as IMainHotelItem, so one method can satisfy both.
 */
package com.torbelio.android.hotel.bean;

public interface ISearchAllType {
	int getItemIType();
}
