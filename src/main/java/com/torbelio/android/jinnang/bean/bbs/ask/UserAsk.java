package com.torbelio.android.jinnang.bean.bbs.ask;

import java.util.List;

public class UserAsk {
	private List<?> list;

	public List<?> getList() {
		return list;
	}

	public void setList(List<?> list) {
		this.list = list;
	}
}
