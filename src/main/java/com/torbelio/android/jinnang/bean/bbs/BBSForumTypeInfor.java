package com.torbelio.android.jinnang.bean.bbs;

public class BBSForumTypeInfor {
	private int id;
	private CharSequence name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public CharSequence getName() {
		return name;
	}

	public void setName(CharSequence name) {
		this.name = name;
	}
}
