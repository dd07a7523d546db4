package com.torbelio.android.jinnang.bean.search;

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
	}
}
