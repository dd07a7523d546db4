/*
 * Serializable pair of strings, times and description, each read through StringUtil.nullToEmpty;
 * the explicit serialVersionUID keeps the serialized identity fixed when the class changes.
 */
package com.torbelio.android.lastminute.bean.deal;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

public class DealTimes implements Serializable {

	private static final long serialVersionUID = 1926620363858008187L;

	private String			times			= "";
	private String			description			= "";

	public String getDescription() {
		return StringUtil.nullToEmpty(description);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTimes() {
		return StringUtil.nullToEmpty(times);
	}

	public void setTimes(String time) {
		times = time;
	}

}
