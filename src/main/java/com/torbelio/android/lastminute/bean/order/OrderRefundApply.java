/*
 * Holds one msg string for a refund application result; getMsg normalizes it through
 * StringUtil.nullToEmpty.
 */
package com.torbelio.android.lastminute.bean.order;

import com.rentalor.util.StringUtil;

/**
 * 申请退单结果实体类
 */
public class OrderRefundApply {
	String msg = "";

	public String getMsg() {
		return StringUtil.nullToEmpty(msg);
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
