/*
 * Holds a question's title and content as plain strings, both null until set.
 */
package com.torbelio.android.jinnang.bean.bbs.ask;

public class QuestionDetailBean {
	private String content;
	private String title;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
