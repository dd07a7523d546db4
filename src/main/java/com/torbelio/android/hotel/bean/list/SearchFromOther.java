package com.torbelio.android.hotel.bean.list;

public class SearchFromOther {
	private String hotelTotalNum;

	public void setHotelTotalNum(String hotelTotalNum) {
		this.hotelTotalNum = hotelTotalNum;
	}
}
