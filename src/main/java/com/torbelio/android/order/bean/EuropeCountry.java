package com.torbelio.android.order.bean;

public class EuropeCountry {
	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
