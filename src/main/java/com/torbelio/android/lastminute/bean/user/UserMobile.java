package com.torbelio.android.lastminute.bean.user;

public class UserMobile {
	private CharSequence msg;
	private int type;

	public CharSequence getMsg() {
		return msg;
	}

	public void setMsg(CharSequence msg) {
		this.msg = msg;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
