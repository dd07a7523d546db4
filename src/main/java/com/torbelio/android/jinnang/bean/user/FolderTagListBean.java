package com.torbelio.android.jinnang.bean.user;

public class FolderTagListBean {
	private CharSequence tag;
	private String tag_name;

	public CharSequence getTag() {
		return tag;
	}

	public void setTag(CharSequence tag) {
		this.tag = tag;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}
}
