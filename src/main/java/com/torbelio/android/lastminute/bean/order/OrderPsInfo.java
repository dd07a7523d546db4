/*
 * Holds a single ps_msg string; the setter stores any value and the getter normalizes it through
 * StringUtil.nullToEmpty on read.
 */
package com.torbelio.android.lastminute.bean.order;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

public class OrderPsInfo implements Serializable {

	private static final long serialVersionUID = 10003L;

	private String ps_msg = "";

	public String getPs_msg() {
		return StringUtil.nullToEmpty(ps_msg);
	}

	public void setPs_msg(String ps_msg) {
		this.ps_msg = ps_msg;
	}

}
