package com.torbelio.android.lastminute.bean.destination;

public class DestinationWhiteList {
	private String list;

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}
}
