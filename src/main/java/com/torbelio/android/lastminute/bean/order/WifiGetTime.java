/*
 * Holds a date string paired with an integer id, read and written through plain getters and
 * setters.
 */
package com.torbelio.android.lastminute.bean.order;

public class WifiGetTime {
	private String date;
	private int id;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
