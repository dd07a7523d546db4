package com.torbelio.android.hotel.bean;

public class HotelDetailSelectionInfo {
	private HotelDetailSelectionInfo.InfoBean info;

	public HotelDetailSelectionInfo.InfoBean getInfo() {
		return info;
	}

	public void setInfo(HotelDetailSelectionInfo.InfoBean info) {
		this.info = info;
	}

	public static class SelectionInfo {
	}

	public static class InfoBean {
	}
}
