package com.torbelio.android.jinnang.bean.dest.city;

import java.util.List;

public class CityTopPoiData {
	private String cityId;
	private int color;
	private List<String> list;
	private String mapCategory;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	public String getMapCategory() {
		return mapCategory;
	}

	public void setMapCategory(String mapCategory) {
		this.mapCategory = mapCategory;
	}
}
