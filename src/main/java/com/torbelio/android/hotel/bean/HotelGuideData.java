package com.torbelio.android.hotel.bean;

public class HotelGuideData {
	private String basicInfo;
	private String selectionInfo;

	public String getBasicInfo() {
		return basicInfo;
	}

	public void setBasicInfo(String basicInfo) {
		this.basicInfo = basicInfo;
	}

	public String getSelectionInfo() {
		return selectionInfo;
	}

	public void setSelectionInfo(String selectionInfo) {
		this.selectionInfo = selectionInfo;
	}
}
