/*
 * Holds an int status and a message string; status reads 0 when it was never set.
 */
package com.torbelio.android.jinnang.bean.deal;

public class CouponAddResponse {
	private String msg;
	private int status;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
