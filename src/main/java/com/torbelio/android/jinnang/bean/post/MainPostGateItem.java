package com.torbelio.android.jinnang.bean.post;

import java.util.List;

public class MainPostGateItem {
	private List<MainPostGateItem.GateItem> list;

	public List<MainPostGateItem.GateItem> getList() {
		return list;
	}

	public void setList(List<MainPostGateItem.GateItem> list) {
		this.list = list;
	}

	public static class GateItem {
		private String des;
		private String photo;
		private int textColor;
		private String title;
		private String url;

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
