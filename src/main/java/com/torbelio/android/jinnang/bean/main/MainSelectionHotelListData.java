package com.torbelio.android.jinnang.bean.main;

public class MainSelectionHotelListData implements IMainPostItem {
	private String boardModel;
	private String cityName;
	private String hotels;
	private int itemIType;

	public MainSelectionHotelListData() {
	}

	public MainSelectionHotelListData(int itemIType) {
		this.itemIType = itemIType;
	}

	public void setBoardModel(String boardModel) {
		this.boardModel = boardModel;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setHotels(String hotels) {
		this.hotels = hotels;
	}

	public int getItemIType() {
		return itemIType;
	}
}
