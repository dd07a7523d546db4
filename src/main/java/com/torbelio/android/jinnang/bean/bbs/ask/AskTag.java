/*
 * Carries a single tag name, which is null until set.
 */
package com.torbelio.android.jinnang.bean.bbs.ask;

public class AskTag {
	private String tagname;

	public String getTagname() {
		return tagname;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}
}
