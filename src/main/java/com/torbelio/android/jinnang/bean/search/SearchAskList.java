/*
 * Holds one ask search response in two parts: sponsored items in adList and regular results in
 * askList. AskListBean nests the ASKItem questions together with a SearchModelProductList.
 * SearchAskItem and SearchModelProductList both implement ISearchAllType, so both can sit in one
 * typed row list.
 */
package com.torbelio.android.jinnang.bean.search;

import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;

import java.util.List;

public class SearchAskList {
	private List<SearchAskItem> adList;
	private SearchAskList.AskListBean askList;

	public List<SearchAskItem> getAdList() {
		return adList;
	}

	public void setAdList(List<SearchAskItem> adList) {
		this.adList = adList;
	}

	public SearchAskList.AskListBean getAskList() {
		return askList;
	}

	public void setAskList(SearchAskList.AskListBean askList) {
		this.askList = askList;
	}

	public static class AskListBean {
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
}
