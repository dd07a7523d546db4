package com.torbelio.android.jinnang.bean.search;

public class SearchForum {
	private String fid;

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}
}
