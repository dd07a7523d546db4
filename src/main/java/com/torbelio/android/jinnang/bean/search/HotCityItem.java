package com.torbelio.android.jinnang.bean.search;

public class HotCityItem {
	private String cnname;
	private String section;

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public void setSection(String section) {
		this.section = section;
	}
}
