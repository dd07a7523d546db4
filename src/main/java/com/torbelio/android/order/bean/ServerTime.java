/*
 * Wraps a single time value, kept as a string and never parsed here.
 */
package com.torbelio.android.order.bean;

public class ServerTime {
	private String time;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
