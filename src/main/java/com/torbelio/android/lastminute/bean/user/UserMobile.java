/*
 * Pairs a message string with an integer type code.
 */
package com.torbelio.android.lastminute.bean.user;

public class UserMobile {
	private String msg;
	private int type;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
