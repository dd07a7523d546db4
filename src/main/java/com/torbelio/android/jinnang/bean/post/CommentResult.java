package com.torbelio.android.jinnang.bean.post;

import java.util.List;

public class CommentResult {
	private List<?> list;

	public List<?> getList() {
		return list;
	}

	public void setList(List<?> list) {
		this.list = list;
	}
}
