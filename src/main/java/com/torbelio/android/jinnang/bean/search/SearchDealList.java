package com.torbelio.android.jinnang.bean.search;

public class SearchDealList {
	private String list;
	private String total;

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
