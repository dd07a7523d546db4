package com.torbelio.android.lastminute.bean.destination;

import java.util.List;

public class DestinationBlockInfo {
	private List<DestinationCountryInfo> list;
	private CharSequence sub_title;
	private String title;

	public List<DestinationCountryInfo> getList() {
		return list;
	}

	public void setList(List<DestinationCountryInfo> list) {
		this.list = list;
	}

	public CharSequence getSub_title() {
		return sub_title;
	}

	public void setSub_title(CharSequence sub_title) {
		this.sub_title = sub_title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
