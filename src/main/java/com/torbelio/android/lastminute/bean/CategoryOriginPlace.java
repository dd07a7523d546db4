/*
 * Serializable holder of a city and its cityDes text, with a getter and a setter for each; both
 * start null.
 */
package com.torbelio.android.lastminute.bean;

import java.io.Serializable;

public class CategoryOriginPlace implements Serializable {
	private static final long serialVersionUID = 1L;
	private String city;
	private String cityDes;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityDes() {
		return cityDes;
	}

	public void setCityDes(String cityDes) {
		this.cityDes = cityDes;
	}
}
