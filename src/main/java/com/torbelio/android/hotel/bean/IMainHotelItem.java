/*
 * Declares the one method by which an item reports its row-type code.
 */
package com.torbelio.android.hotel.bean;

public interface IMainHotelItem {
	int getItemIType();
}
