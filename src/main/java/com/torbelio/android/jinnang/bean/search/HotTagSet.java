/*
 * Groups hot tags under one title. The outer object holds the title and a list of nested tag
 * items, each with an id, a name, an active flag and a cover list. Setters keep the list reference
 * they are given, so later changes to a passed list show through the getter.
 */
package com.torbelio.android.jinnang.bean.search;

import java.util.List;

public class HotTagSet {
	private List<HotTagSet.HotTagItem> list;
	private String title;

	public List<HotTagSet.HotTagItem> getList() {
		return list;
	}

	public void setList(List<HotTagSet.HotTagItem> list) {
		this.list = list;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * A hot tag: its name, whether it runs an activity now, and the covers of its latest notes.
	 */
	public static class HotTagItem {
		private String id;
		private String tag_name;
		/**
		 * A primitive boolean, so it reads as false when never set.
		 */
		private boolean active;
		private List<String> covers;

		public boolean isActive() {
			return active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		public List<String> getCovers() {
			return covers;
		}

		public void setCovers(List<String> covers) {
			this.covers = covers;
		}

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
