package com.torbelio.android.jinnang.bean.post;

public class MainPostGateItem {
	private String list;

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}

	public static class GateItem {
	}
}
