/*
 * Pairs a country id with a colour string, both plain fields with getters and setters.
 */
package com.torbelio.android.hotel.bean.list;

public class FootprintCountry {
	private String color;
	private String id;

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
}
