package com.torbelio.android.jinnang.bean.search;

import java.util.List;

public class SearchAsk {
	private List<?> list;

	public List<?> getList() {
		return list;
	}

	public void setList(List<?> list) {
		this.list = list;
	}
}
