/*
 * Holds a list of ASKItem questions and a SearchModelProductList beside it. Either may be null
 * until set, and the list is stored and returned as is.
 */
package com.torbelio.android.jinnang.bean.bbs.ask;

import com.torbelio.android.jinnang.bean.search.SearchModelProductList;

import java.util.List;

public class AskList {
	private List<ASKItem> list;
	private SearchModelProductList model_list;

	public List<ASKItem> getList() {
		return list;
	}

	public void setList(List<ASKItem> list) {
		this.list = list;
	}

	public SearchModelProductList getModel_list() {
		return model_list;
	}

	public void setModel_list(SearchModelProductList model_list) {
		this.model_list = model_list;
	}
}
