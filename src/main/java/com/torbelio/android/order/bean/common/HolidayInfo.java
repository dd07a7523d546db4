/*
 * Pairs two strings, data and info, each null until set.
 */
package com.torbelio.android.order.bean.common;

public class HolidayInfo {
	private String data;
	private String info;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
