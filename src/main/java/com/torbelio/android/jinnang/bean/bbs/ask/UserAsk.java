package com.torbelio.android.jinnang.bean.bbs.ask;

import java.util.List;

/**
 * A page of a user's questions.
 */
public class UserAsk {
	private List<ASKItem> list;

	public List<ASKItem> getList() {
		return list;
	}

	public void setList(List<ASKItem> list) {
		this.list = list;
	}
}
