/*
 * Holds an operation's outcome: a result flag, a message string and a CommentInfo detail, each
 * stored as given. result defaults to false.
 */
package com.torbelio.android.jinnang.bean.post;

public class UgcCommonResult {
	private CommentInfo detail;
	private String msg;
	private boolean result;

	public CommentInfo getDetail() {
		return detail;
	}

	public void setDetail(CommentInfo detail) {
		this.detail = detail;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}
}
