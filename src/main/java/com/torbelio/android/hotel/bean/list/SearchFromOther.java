package com.torbelio.android.hotel.bean.list;

import com.torbelio.android.hotel.bean.ISearchAllType;

/**
 * The head row of a hotel search's results that leads to the whole hotel list of the destination found: its name and
 * how many hotels it has.
 */
public class SearchFromOther implements ISearchAllType {
	private int hotelTotalNum;
	private String titleContent;
	private int itemType;

	public SearchFromOther(String titleContent, int itemType) {
		this.titleContent = titleContent;
		this.itemType = itemType;
	}

	public String getTitleContent() {
		return titleContent;
	}

	public int getHotelTotalNum() {
		return hotelTotalNum;
	}

	public void setHotelTotalNum(int hotelTotalNum) {
		this.hotelTotalNum = hotelTotalNum;
	}

	@Override
	public int getItemIType() {
		return itemType;
	}
}
