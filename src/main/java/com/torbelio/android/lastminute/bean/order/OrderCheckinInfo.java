/*
 * Serializable holder for a check-in guest's first and last name in the _en fields. The setters
 * store values as given, and the getters pass them through StringUtil.nullToEmpty, so conversion
 * happens only on read.
 */
package com.torbelio.android.lastminute.bean.order;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

/**
 * 入住人拼音
 */
public class OrderCheckinInfo implements Serializable {
	/**
	 * Explicit serialVersionUID, so serialized copies stay compatible as long as this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 11000L;
	private String checkin_firstname_en = "";
	private String checkin_lastname_en = "";
	
	public String getCheckin_firstname_en() {
		return StringUtil.nullToEmpty(checkin_firstname_en);
	}
	public void setCheckin_firstname_en(String checkin_firstname_en) {
		this.checkin_firstname_en = checkin_firstname_en;
	}
	public String getCheckin_lastname_en() {
		return StringUtil.nullToEmpty(checkin_lastname_en);
	}
	public void setCheckin_lastname_en(String checkin_lastname_en) {
		this.checkin_lastname_en = checkin_lastname_en;
	}
	
}
