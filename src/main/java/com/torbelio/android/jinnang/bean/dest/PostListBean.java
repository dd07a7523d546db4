package com.torbelio.android.jinnang.bean.dest;

import java.util.List;

public class PostListBean {
	private List<PostListBean.EntryBean> entry;

	public List<PostListBean.EntryBean> getEntry() {
		return entry;
	}

	public void setEntry(List<PostListBean.EntryBean> entry) {
		this.entry = entry;
	}

	public static class EntryBean {
	}
}
