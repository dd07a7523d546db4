package com.torbelio.android.order.bean;

public class CountryCode extends com.torbelio.android.lastminute.bean.user.CountryCode {
	private String code;
	private String name;

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}
}
