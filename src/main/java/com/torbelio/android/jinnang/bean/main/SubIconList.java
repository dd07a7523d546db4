/*
 * One sub icon entry with a cover image, a title and a sub_title, all strings with plain get and
 * set accessors.
 */
package com.torbelio.android.jinnang.bean.main;

public class SubIconList {
	private String cover;
	private String sub_title;
	private String title;

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getSub_title() {
		return sub_title;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
