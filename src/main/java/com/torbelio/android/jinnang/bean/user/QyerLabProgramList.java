package com.torbelio.android.jinnang.bean.user;

public class QyerLabProgramList {
	private String item;
	private String title;

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public static class Program {
	}
}
