/*
 * Holds a PostItem list and a list of Tag filters. Each Tag has an id, a name and a _selected flag
 * that starts false and changes only through set_selected. The lists pass through by reference
 * with no null handling.
 */
package com.torbelio.android.jinnang.bean.post;

import java.util.List;

public class HotelPackage {
	private List<PostItem> list;
	private List<HotelPackage.Tag> tag_list;

	public List<PostItem> getList() {
		return list;
	}

	public void setList(List<PostItem> list) {
		this.list = list;
	}

	public List<HotelPackage.Tag> getTag_list() {
		return tag_list;
	}

	public void setTag_list(List<HotelPackage.Tag> tag_list) {
		this.tag_list = tag_list;
	}

	public static class Tag {
		private boolean _selected;
		private String id;
		private String name;

		public boolean is_selected() {
			return _selected;
		}

		public void set_selected(boolean _selected) {
			this._selected = _selected;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
