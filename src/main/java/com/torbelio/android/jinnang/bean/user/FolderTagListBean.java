/*
 * Pairs a tag code, held as a String, with its tag_name text.
 */
package com.torbelio.android.jinnang.bean.user;

public class FolderTagListBean {
	private String tag;
	private String tag_name;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}
}
