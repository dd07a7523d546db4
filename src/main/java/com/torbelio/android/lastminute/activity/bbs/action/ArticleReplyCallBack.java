/*
 * Receives a reply request's outcome; status is one of the three codes below.
 */
package com.torbelio.android.lastminute.activity.bbs.action;

public interface ArticleReplyCallBack {

	public static final int SUCCESS = 0x1;

	public static final int ERROR = 0x2;
	
	public static final int PROGRESS = 0x3;

	void callBack(int status, Object result);
}
