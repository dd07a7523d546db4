/*
 * Builds a three-level filter tree: a group holds sections (DataListBean), and each section holds
 * tags with an id, a name, an outter flag and a selected flag. Both lists start empty rather than
 * null, so a fresh object yields empty lists, though a setter can still put null in.
 */
package com.torbelio.android.hotel.bean.list;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the hotel list's tag filter (e.g. facilities), its sections and their tags.
 */
public class HotelFilterTag {

	private String name;
	private List<DataListBean> data_list = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<DataListBean> getData_list() {
		return data_list;
	}

	public void setData_list(List<DataListBean> data_list) {
		this.data_list = data_list;
	}

	public static class DataListBean {
		private String name;
		private List<TagListBean> tag_list = new ArrayList<>();

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<TagListBean> getTag_list() {
			return tag_list;
		}

		public void setTag_list(List<TagListBean> tag_list) {
			this.tag_list = tag_list;
		}

		/**
		 * One tag; outter ones are also offered as chips of the list's filter row.
		 */
		public static class TagListBean {
			private String tag_id;
			private String name;
			private boolean outter;
			/**
			 * The selection state is kept on the tag itself; nothing in this file sets or clears
			 * it.
			 */
			private boolean selected;

			public String getTag_id() {
				return tag_id;
			}

			public void setTag_id(String tag_id) {
				this.tag_id = tag_id;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public boolean isOutter() {
				return outter;
			}

			public void setOutter(boolean outter) {
				this.outter = outter;
			}

			public boolean isSelected() {
				return selected;
			}

			public void setSelected(boolean selected) {
				this.selected = selected;
			}
		}
	}

	/**
	 * Three display states named hidden, collapsed and expanded, declared for callers.
	 */
	public static enum State {
		HIDE, COLLAPSE, EXPAND;
	}
}
