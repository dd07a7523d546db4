/*
 * Serializable pair of a temp string and an img string. It declares no serialVersionUID, so the
 * runtime computes one from the shape of the class.
 */
package com.torbelio.android.lastminute.bean.main;

import java.io.Serializable;

public class LocationWeather implements Serializable {
	private String temp;
	private String img;

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
