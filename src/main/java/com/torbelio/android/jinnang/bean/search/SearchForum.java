package com.torbelio.android.jinnang.bean.search;

public class SearchForum {
	private CharSequence fid;

	public CharSequence getFid() {
		return fid;
	}

	public void setFid(CharSequence fid) {
		this.fid = fid;
	}
}
