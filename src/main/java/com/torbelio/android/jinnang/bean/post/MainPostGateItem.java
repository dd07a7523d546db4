/*
 * A feed row whose item type is always 35 and which holds a list of GateItem tiles, each with a
 * title, description, text colour, photo string and url.
 */
package com.torbelio.android.jinnang.bean.post;

import com.torbelio.android.jinnang.bean.main.IMainPostItem;

import java.util.ArrayList;
import java.util.List;

public class MainPostGateItem implements IMainPostItem {
	/**
	 * Starts as an empty list, so getList returns non-null until setList is called with null.
	 */
	private List<MainPostGateItem.GateItem> list = new ArrayList<>();

	@Override
	public int getItemIType() {
		return 35;
	}

	public List<MainPostGateItem.GateItem> getList() {
		return list;
	}

	public void setList(List<MainPostGateItem.GateItem> list) {
		this.list = list;
	}

	public static class GateItem {
		private String des;
		private String photo;
		/**
		 * Stored as the int it is given, while the tile's other values are strings.
		 */
		private int textColor;
		private String title;
		private String url;

		public GateItem() {
		}

		/** A gate tile with a bundled cover, which Fresco loads as res:///id. */
		public GateItem(String title, String des, int textColor, int photoRes, String url) {
			this.title = title;
			this.des = des;
			this.textColor = textColor;
			this.photo = "res:///" + photoRes;
			this.url = url;
		}

		public String getDes() {
			return des;
		}

		public void setDes(String des) {
			this.des = des;
		}

		public String getPhoto() {
			return photo;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}

		public int getTextColor() {
			return textColor;
		}

		public void setTextColor(int textColor) {
			this.textColor = textColor;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
