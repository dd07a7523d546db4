package com.torbelio.android.jinnang.bean.deal;

public class DealDeparture {
	private String city;
	private String city_des;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity_des() {
		return city_des;
	}

	public void setCity_des(String city_des) {
		this.city_des = city_des;
	}
}
