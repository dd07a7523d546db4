/*
 * Serializable pair of city and city_des, stored raw by the setters and passed through
 * StringUtil.filterNull by the getters.
 */
package com.torbelio.android.lastminute.bean.deal;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

public class DealDeparture implements Serializable {
	private String city = "";
	private String city_des = "";
	
	/**
	 * Explicit stream version; changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = -328065773056914448L;

	public String getCity() {
		return StringUtil.filterNull(city);
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity_des() {
		return StringUtil.filterNull(city_des);
	}

	public void setCity_des(String city_des) {
		this.city_des = city_des;
	}
}
