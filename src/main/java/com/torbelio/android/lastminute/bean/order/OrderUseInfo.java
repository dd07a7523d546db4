/*
 * Holds one use_date string for the use section of OrderInfoUserMessage; the setter stores it raw
 * and the getter normalizes it through StringUtil.nullToEmpty.
 */
package com.torbelio.android.lastminute.bean.order;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

public class OrderUseInfo implements Serializable {

	private static final long serialVersionUID = 10004L;

	private String use_date = "";

	public String getUse_date() {
		return StringUtil.nullToEmpty(use_date);
	}

	public void setUse_date(String use_date) {
		this.use_date = use_date;
	}

}
