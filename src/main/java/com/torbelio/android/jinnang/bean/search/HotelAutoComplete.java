/*
 * Pairs the typed keyword with the suggestion items built for it.
 */
package com.torbelio.android.jinnang.bean.search;

import java.util.List;

public class HotelAutoComplete {
	private List<HotelAutoCompleteItem> entry;
	/**
	 * Raw list, so its elements may be of any type and readers must cast them.
	 */
	private List entryStr;
	private String keyword;

	public List<HotelAutoCompleteItem> getEntry() {
		return entry;
	}

	public void setEntry(List<HotelAutoCompleteItem> entry) {
		this.entry = entry;
	}

	public List getEntryStr() {
		return entryStr;
	}

	public void setEntryStr(List entryStr) {
		this.entryStr = entryStr;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
