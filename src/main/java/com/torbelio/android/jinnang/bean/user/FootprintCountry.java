package com.torbelio.android.jinnang.bean.user;

import java.util.List;

public class FootprintCountry {
	private int biucounts;
	private List<IFootPrint> cityList9;
	private List<String> cityListOther;
	private List<FootprintCity> city_list;
	private String cnname;
	private String color;
	private String id;
	private double lat;
	private double lng;
	private String photo;

	public int getBiucounts() {
		return biucounts;
	}

	public void setBiucounts(int biucounts) {
		this.biucounts = biucounts;
	}

	public List<IFootPrint> getCityList9() {
		return cityList9;
	}

	public void setCityList9(List<IFootPrint> cityList9) {
		this.cityList9 = cityList9;
	}

	public List<String> getCityListOther() {
		return cityListOther;
	}

	public void setCityListOther(List<String> cityListOther) {
		this.cityListOther = cityListOther;
	}

	public List<FootprintCity> getCity_list() {
		return city_list;
	}

	public void setCity_list(List<FootprintCity> city_list) {
		this.city_list = city_list;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public static enum ItemStatusEnum {
		EMPTY, FAILED, LOADING, NONE, SUCCESS;
	}
}
