package com.torbelio.android.jinnang.bean.post;

public class MainPostGateItem {
	private String list;

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}

	public static class GateItem {
		private String des;
		private String photo;
		private String textColor;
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

		public String getTextColor() {
			return textColor;
		}

		public void setTextColor(String textColor) {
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
