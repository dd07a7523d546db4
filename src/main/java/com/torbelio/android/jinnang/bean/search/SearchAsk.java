/*
 * Holds one list of ASKItem question entries, kept as given and null until set.
 */
package com.torbelio.android.jinnang.bean.search;

import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;

import java.util.List;

public class SearchAsk {
	private List<ASKItem> list;

	public List<ASKItem> getList() {
		return list;
	}

	public void setList(List<ASKItem> list) {
		this.list = list;
	}
}
