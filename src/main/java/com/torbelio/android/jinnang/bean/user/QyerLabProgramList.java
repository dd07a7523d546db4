package com.torbelio.android.jinnang.bean.user;

import java.util.List;

public class QyerLabProgramList {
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
		private CharSequence title;
		private CharSequence url;
		private CharSequence wxproid;

		public String getBackground() {
			return background;
		}

		public void setBackground(String background) {
			this.background = background;
		}

		public CharSequence getTitle() {
			return title;
		}

		public void setTitle(CharSequence title) {
			this.title = title;
		}

		public CharSequence getUrl() {
			return url;
		}

		public void setUrl(CharSequence url) {
			this.url = url;
		}

		public CharSequence getWxproid() {
			return wxproid;
		}

		public void setWxproid(CharSequence wxproid) {
			this.wxproid = wxproid;
		}
	}
}
