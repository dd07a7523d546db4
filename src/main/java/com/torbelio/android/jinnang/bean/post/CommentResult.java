/*
 * Wraps one list of CommentInfo entries, which is returned as stored and may be null.
 */
package com.torbelio.android.jinnang.bean.post;

import java.util.List;

public class CommentResult {
	private List<CommentInfo> list;

	public List<CommentInfo> getList() {
		return list;
	}

	public void setList(List<CommentInfo> list) {
		this.list = list;
	}
}
