package com.torbelio.android.jinnang.bean.dest;

import java.util.List;

public class UgcSearchDataBean {
	private List entry;

	public List getEntry() {
		return entry;
	}

	public void setEntry(List entry) {
		this.entry = entry;
	}
}
