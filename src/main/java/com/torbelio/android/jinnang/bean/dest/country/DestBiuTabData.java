package com.torbelio.android.jinnang.bean.dest.country;

import com.torbelio.android.jinnang.bean.main.IMainPostItem;

import java.util.List;

/**
 * The tabs over a city's posts (all, and one per kind of post), with the city's tag and id.
 */
public class DestBiuTabData implements IMainPostItem {
	private String tagId;
	private List<Tab> tabList;
	private String cityId;

	public DestBiuTabData(String tagId, List<Tab> tabList, String cityId) {
		this.tagId = tagId;
		this.tabList = tabList;
		this.cityId = cityId;
	}

	public int getItemIType() {
		return 48;
	}

	public String getTagId() {
		return tagId;
	}

	public List<Tab> getTabList() {
		return tabList;
	}

	public String getCityId() {
		return cityId;
	}

	/**
	 * One tab: the tag its posts are listed by, and the order (0 hot, 1 newest).
	 */
	public static class Tab {
		private String id;
		private String name;
		private int type;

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

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}
}
