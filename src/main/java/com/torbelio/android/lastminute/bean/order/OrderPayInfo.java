/*
 * Carries payment status text for an order. Setters normalize input with StringUtil.nullToEmpty
 * before storing and getters return the field directly, the reverse of the read-side handling in
 * several sibling beans; this class is not Serializable.
 */
package com.torbelio.android.lastminute.bean.order;

import com.rentalor.util.StringUtil;

public class OrderPayInfo {

	private String des = "";
	private String method = "";// 支付方式
	private String msg = "";// 是否可支付的文字提示
	/**
	 * Kept as a string rather than a boolean, so callers compare its text.
	 */
	private String is_payable = "";// 是否可支付

	public void setDes(String des) {
		this.des = StringUtil.nullToEmpty(des);
	}

	public void setMethod(String method) {
		this.method = StringUtil.nullToEmpty(method);
	}

	public void setMsg(String msg) {
		this.msg = StringUtil.nullToEmpty(msg);
	}

	public void setIs_payable(String is_payable) {
		this.is_payable = StringUtil.nullToEmpty(is_payable);
	}

	public String getDes() {
		return des;
	}

	public String getMethod() {
		return method;
	}

	public String getMsg() {
		return msg;
	}

	public String getIs_payable() {
		return is_payable;
	}

}
