package com.torbelio.android.jinnang.bean.search;

import java.util.List;

public class PlaceAutoComplete {
	private List entry;

	public List getEntry() {
		return entry;
	}

	public void setEntry(List entry) {
		this.entry = entry;
	}

	public static class PlaceAutoCompleteItem {
	}
}
