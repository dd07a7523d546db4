/*
 * Holds a list of Icon items, each with an icon, an icon_pic and a link_url, and can be used as a
 * list item through IMainPostItem.
 */
package com.torbelio.android.jinnang.bean.dest;

import com.torbelio.android.jinnang.bean.main.IMainPostItem;

import java.util.List;

public class MainDestIconListData implements IMainPostItem {
	private List<MainDestIconListData.Icon> list;

	public MainDestIconListData() {
	}

	/**
	 * Stores the given list reference as it is, so later changes to that list show through
	 * getList.
	 */
	public MainDestIconListData(List<MainDestIconListData.Icon> list) {
		this.list = list;
	}

	@Override
	public int getItemIType() {
		// Every instance reports 50, whatever its list holds.
		return 50;
	}

	/** The server's name of the icons, which getList reads. */
	public void setIcon_list(List<MainDestIconListData.Icon> icon_list) {
		this.list = icon_list;
	}

	public List<MainDestIconListData.Icon> getList() {
		return list;
	}

	/**
	 * Writes the same field as setIcon_list, so whichever of the two is called last wins.
	 */
	public void setList(List<MainDestIconListData.Icon> list) {
		this.list = list;
	}

	public static class Icon {
		private String icon;
		private String icon_pic;
		private String link_url;

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getIcon_pic() {
			return icon_pic;
		}

		public void setIcon_pic(String icon_pic) {
			this.icon_pic = icon_pic;
		}

		public String getLink_url() {
			return link_url;
		}

		public void setLink_url(String link_url) {
			this.link_url = link_url;
		}
	}
}
