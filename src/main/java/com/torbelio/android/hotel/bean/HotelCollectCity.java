package com.torbelio.android.hotel.bean;

import java.util.List;

public class HotelCollectCity {
	private List<HotelCollectCity.FavHotelCityItem> list;

	public List<HotelCollectCity.FavHotelCityItem> getList() {
		return list;
	}

	public void setList(List<HotelCollectCity.FavHotelCityItem> list) {
		this.list = list;
	}

	public static class FavHotelCityItem {
	}
}
