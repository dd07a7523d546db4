/*
 * Holds a list of strings, written through its one setter.
 */
package com.torbelio.android.jinnang.bean.main;

import java.util.List;

public class MainDealHotListData {
	private List<String> list;

	public void setList(List<String> list) {
		this.list = list;
	}
}
