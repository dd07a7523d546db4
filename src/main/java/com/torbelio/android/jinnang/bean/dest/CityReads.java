/*
 * Only the nested CityReadItem carries data: a cover, a title and a url for one item. The outer
 * class declares no fields of its own.
 */
package com.torbelio.android.jinnang.bean.dest;

public class CityReads {
	public static class CityReadItem {
		private String cover;
		private String title;
		private String url;

		public String getCover() {
			return cover;
		}

		public void setCover(String cover) {
			this.cover = cover;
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
