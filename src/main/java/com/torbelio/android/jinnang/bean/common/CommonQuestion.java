package com.torbelio.android.jinnang.bean.common;

public class CommonQuestion {
	private String group;
	private int type;

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setType(int type) {
		this.type = type;
	}
}
