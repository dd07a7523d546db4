package com.torbelio.android.jinnang.bean.search;

public class HotCityItem {
	private String cnname;
	private String section;

	public String getCnname() {
		return cnname;
	}

	/** The title of the group this place opens; only a group's first place has one. */
	public String getSection() {
		return section;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public void setSection(String section) {
		this.section = section;
	}
}
