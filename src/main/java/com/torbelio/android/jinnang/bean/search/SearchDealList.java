package com.torbelio.android.jinnang.bean.search;

import java.util.Collection;

public class SearchDealList {
	private Collection<?> list;
	private String total;

	public Collection<?> getList() {
		return list;
	}

	public void setList(Collection<?> list) {
		this.list = list;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
