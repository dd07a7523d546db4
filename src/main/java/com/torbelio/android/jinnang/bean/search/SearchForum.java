package com.torbelio.android.jinnang.bean.search;

public class SearchForum {
	private CharSequence fid;
	private CharSequence name;

	public CharSequence getFid() {
		return fid;
	}

	public void setFid(CharSequence fid) {
		this.fid = fid;
	}

	public CharSequence getName() {
		return name;
	}

	public void setName(CharSequence name) {
		this.name = name;
	}
}
