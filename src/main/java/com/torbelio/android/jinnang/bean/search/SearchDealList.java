package com.torbelio.android.jinnang.bean.search;

import java.util.List;

public class SearchDealList {
	private List<String> list;
	private String total;

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
