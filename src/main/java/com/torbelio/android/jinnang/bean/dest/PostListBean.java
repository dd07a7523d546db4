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
		private int current_position_in_page;

		public void setCurrent_position_in_page(int current_position_in_page) {
			this.current_position_in_page = current_position_in_page;
		}
	}
}
