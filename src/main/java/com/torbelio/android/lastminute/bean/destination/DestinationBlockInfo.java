/*
 * A titled block with a sub_title and a list of DestinationCountryInfo entries.
 */
package com.torbelio.android.lastminute.bean.destination;

import java.util.List;

public class DestinationBlockInfo {
	private List<DestinationCountryInfo> list;
	private String sub_title;
	private String title;

	/**
	 * Returns the stored list itself, which is null until setList is called; a caller that changes
	 * it changes this block.
	 */
	public List<DestinationCountryInfo> getList() {
		return list;
	}

	public void setList(List<DestinationCountryInfo> list) {
		this.list = list;
	}

	public String getSub_title() {
		return sub_title;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
