/*
 * Wraps a list of DealHotCountry entries, held by reference and null until set.
 */
package com.torbelio.android.jinnang.bean.deal;

import java.util.List;

public class DealHotDestination {
	private List<DealHotCountry> list;

	public List<DealHotCountry> getList() {
		return list;
	}

	public void setList(List<DealHotCountry> list) {
		this.list = list;
	}
}
