package com.torbelio.android.jinnang.bean.user;

/** The answer to collecting or dropping a column article: the collection's id. */
public class ZhuanLanCollectResult {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
