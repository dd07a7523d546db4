/*
 * Holds a title and a view_url string, each with a getter and setter and no other logic.
 */
package com.torbelio.android.jinnang.bean.bbs;

public class ForumThreadTopItem {
	private String title;
	private String view_url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getView_url() {
		return view_url;
	}

	public void setView_url(String view_url) {
		this.view_url = view_url;
	}
}
