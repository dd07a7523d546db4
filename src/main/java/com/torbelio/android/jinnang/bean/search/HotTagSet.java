package com.torbelio.android.jinnang.bean.search;

import java.util.List;

public class HotTagSet {
	private List<String> list;
	private String title;

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public static class HotTagItem {
		private String id;
		private String tag_name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTag_name() {
			return tag_name;
		}

		public void setTag_name(String tag_name) {
			this.tag_name = tag_name;
		}
	}
}
