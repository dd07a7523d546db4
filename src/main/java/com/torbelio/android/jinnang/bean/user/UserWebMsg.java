package com.torbelio.android.jinnang.bean.user;

import java.util.List;

public class UserWebMsg {
	private List<?> list;

	public List<?> getList() {
		return list;
	}

	public void setList(List<?> list) {
		this.list = list;
	}

	public static class Msg {
	}
}
