/*
 * Holds a hotel total and a title text, both plain strings.
 */
package com.torbelio.android.jinnang.bean.search;

public class SearchFromOther {
	/**
	 * A count stored as text, so callers show it as it is or parse it.
	 */
	private String hotelTotalNum;
	private String titleContent;

	public String getHotelTotalNum() {
		return hotelTotalNum;
	}

	public void setHotelTotalNum(String hotelTotalNum) {
		this.hotelTotalNum = hotelTotalNum;
	}

	public String getTitleContent() {
		return titleContent;
	}

	public void setTitleContent(String titleContent) {
		this.titleContent = titleContent;
	}
}
