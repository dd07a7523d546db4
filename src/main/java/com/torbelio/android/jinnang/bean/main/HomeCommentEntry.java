/*
 * Describes one home entry by title, page title, icon url, target url and a need_login flag. The
 * strings start null.
 */
package com.torbelio.android.jinnang.bean.main;

public class HomeCommentEntry {
	private String icon_url;
	private boolean need_login;
	private String page_title;
	private String title;
	private String url;

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	/**
	 * The flag is read through getNeed_login rather than isNeed_login, and it defaults to false
	 * until set.
	 */
	public boolean getNeed_login() {
		return need_login;
	}

	public void setNeed_login(boolean need_login) {
		this.need_login = need_login;
	}

	public String getPage_title() {
		return page_title;
	}

	public void setPage_title(String page_title) {
		this.page_title = page_title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
