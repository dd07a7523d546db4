package com.torbelio.android.jinnang.bean.search;

import java.util.List;

public class SearchDest {
	private List<?> entry;
	private String total;

	public List<?> getEntry() {
		return entry;
	}

	public void setEntry(List<?> entry) {
		this.entry = entry;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
