/*
 * Pairs a detail hotel with its selection ids as one list row of type 8. The two-argument
 * constructor fills both at once; the empty one leaves both null until their setters run.
 */
package com.torbelio.android.hotel.bean;

public class HotelGuideData implements IMainHotelItem {
	private HotelDetailBasicInfo basicInfo;
	private HotelDetailSelectionInfo.SelectionInfo selectionInfo;

	public HotelGuideData() {
	}

	public HotelGuideData(HotelDetailBasicInfo basicInfo, HotelDetailSelectionInfo.SelectionInfo selectionInfo) {
		this.basicInfo = basicInfo;
		this.selectionInfo = selectionInfo;
	}

	public HotelDetailBasicInfo getBasicInfo() {
		return basicInfo;
	}

	public void setBasicInfo(HotelDetailBasicInfo basicInfo) {
		this.basicInfo = basicInfo;
	}

	public int getItemIType() {
		return 8;
	}

	public HotelDetailSelectionInfo.SelectionInfo getSelectionInfo() {
		return selectionInfo;
	}

	public void setSelectionInfo(HotelDetailSelectionInfo.SelectionInfo selectionInfo) {
		this.selectionInfo = selectionInfo;
	}
}
