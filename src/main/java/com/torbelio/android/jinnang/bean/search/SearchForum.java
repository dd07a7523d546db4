/*
 * Names a forum by fid and name. It is Serializable so that it can travel inside a serialized
 * SearchKeyWord.
 */
package com.torbelio.android.jinnang.bean.search;

public class SearchForum implements java.io.Serializable {
	private String fid;
	private String name;

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
