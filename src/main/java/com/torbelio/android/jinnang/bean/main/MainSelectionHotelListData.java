/*
 * A post feed row that bundles a board, a city name and a hotel block. Unlike the rows with a
 * fixed type, its row type is chosen by the caller when it is built.
 */
package com.torbelio.android.jinnang.bean.main;

import com.torbelio.android.jinnang.bean.dest.city.CityDetailGuideBean;

public class MainSelectionHotelListData implements IMainPostItem {
	private CityDetailGuideBean.BoardsBean boardModel;
	private String cityName;
	private CityDetailGuideBean.HotelsBean hotels;
	/**
	 * Set only by the one-argument constructor; the no-argument constructor leaves it 0, and no
	 * setter changes it later.
	 */
	private int itemIType;

	public MainSelectionHotelListData() {
	}

	public MainSelectionHotelListData(int itemIType) {
		this.itemIType = itemIType;
	}

	public CityDetailGuideBean.BoardsBean getBoardModel() {
		return boardModel;
	}

	public String getCityName() {
		return cityName;
	}

	public CityDetailGuideBean.HotelsBean getHotels() {
		return hotels;
	}

	public void setBoardModel(CityDetailGuideBean.BoardsBean boardModel) {
		this.boardModel = boardModel;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setHotels(CityDetailGuideBean.HotelsBean hotels) {
		this.hotels = hotels;
	}

	public int getItemIType() {
		return itemIType;
	}
}
