package com.torbelio.android.hotel.bean.list;

public class SearchFromOther {
	private int hotelTotalNum;
	private String titleContent;

	public SearchFromOther() {
	}

	public SearchFromOther(String titleContent, int hotelTotalNum) {
		this.titleContent = titleContent;
		this.hotelTotalNum = hotelTotalNum;
	}

	public void setHotelTotalNum(int hotelTotalNum) {
		this.hotelTotalNum = hotelTotalNum;
	}
}
