/*
 * Holds a reply's message text, a URL and a bad-word flag; both string setters pass their input
 * through StringUtil.clean, while the flag is stored exactly as given.
 */
package com.torbelio.android.lastminute.bean.bbs;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

public class ArticleReply implements Serializable {

	/**
	 * Starts as an empty string, so getMsg returns "" until setMsg runs.
	 */
	private String	msg		= "";
	private String	url		= "";
	private boolean	badword	= false;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = StringUtil.clean(msg);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = StringUtil.clean(url);
	}

	public boolean isBadword() {
		return badword;
	}

	public void setBadword(boolean badword) {
		this.badword = badword;
	}

}
