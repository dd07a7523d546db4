/*
 * Holds a title and a list of Program entries, each with a background, a title, a url and a
 * wxproid string; values are only stored and read back.
 */
package com.torbelio.android.jinnang.bean.user;

import java.util.List;

public class QyerLabProgramList {
	/**
	 * The field is named item though it holds many entries, and getItem and setItem follow that
	 * name.
	 */
	private List<QyerLabProgramList.Program> item;
	private String title;

	public List<QyerLabProgramList.Program> getItem() {
		return item;
	}

	public void setItem(List<QyerLabProgramList.Program> item) {
		this.item = item;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public static class Program {
		private String background;
		private String title;
		private String url;
		private String wxproid;

		public String getBackground() {
			return background;
		}

		public void setBackground(String background) {
			this.background = background;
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

		public String getWxproid() {
			return wxproid;
		}

		public void setWxproid(String wxproid) {
			this.wxproid = wxproid;
		}
	}
}
