/*
 * A row that holds no data; its only behaviour is reporting row type 24.
 */
package com.torbelio.android.hotel.bean.hotel;

import com.torbelio.android.hotel.bean.IMainHotelItem;

public class HotelDetailPostBiu implements IMainHotelItem {

	public int getItemIType() {
		return 24;
	}
}
