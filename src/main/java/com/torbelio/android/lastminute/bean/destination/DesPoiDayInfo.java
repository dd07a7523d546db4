/*
 * Describes one day as a day label, info text and a static map URL. It is Serializable with a
 * fixed serialVersionUID; setters pass each string through TextUtil.nullToEmpty while getters
 * return the stored field.
 */
package com.torbelio.android.lastminute.bean.destination;

import com.rentalor.util.TextUtil;

import java.io.Serializable;

public class DesPoiDayInfo implements Serializable{
	
	/**
	 * Changing this number makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 15646L;

	private String day = "";
	
	private String info = "";
	
	private String static_map_url = "";

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = TextUtil.nullToEmpty(day);
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = TextUtil.nullToEmpty(info);
	}

	public String getStatic_map_url() {
		return static_map_url;
	}

	public void setStatic_map_url(String static_map_url) {
		this.static_map_url = TextUtil.nullToEmpty(static_map_url);
	}

}
