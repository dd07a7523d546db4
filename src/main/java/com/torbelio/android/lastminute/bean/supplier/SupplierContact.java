/*
 * Stores one supplier contact's name, phone and time strings; setters keep the raw value, null
 * included, and each getter passes the stored field through StringUtil.nullToEmpty on every read.
 */
package com.torbelio.android.lastminute.bean.supplier;

import com.rentalor.util.StringUtil;

public class SupplierContact {

	private String name = "";
	private String tel = "";
	private String time = "";

	public String getName() {
		return StringUtil.nullToEmpty(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return StringUtil.nullToEmpty(tel);
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTime() {
		return StringUtil.nullToEmpty(time);
	}

	public void setTime(String time) {
		this.time = time;
	}

}
