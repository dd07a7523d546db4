package com.torbelio.android.jinnang.bean.bbs;

import java.util.List;

public class SearchThread {
	private List<?> entry;
	private SearchThread.KeyWordBean keyWord;

	public List<?> getEntry() {
		return entry;
	}

	public void setEntry(List<?> entry) {
		this.entry = entry;
	}

	public SearchThread.KeyWordBean getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(SearchThread.KeyWordBean keyWord) {
		this.keyWord = keyWord;
	}

	public static class KeyWordBean {
	}
}
