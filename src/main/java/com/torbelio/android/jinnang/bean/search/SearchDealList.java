/*
 * Holds one page of deal results as DealFilterList.ListEntity items, together with a total count.
 */
package com.torbelio.android.jinnang.bean.search;

import com.torbelio.android.jinnang.activity.deal.DealFilterList;

import java.util.List;

public class SearchDealList {
	private List<DealFilterList.ListEntity> list;
	/**
	 * The count is kept as a string, so parse it before any arithmetic.
	 */
	private String total;

	public List<DealFilterList.ListEntity> getList() {
		return list;
	}

	public void setList(List<DealFilterList.ListEntity> list) {
		this.list = list;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
