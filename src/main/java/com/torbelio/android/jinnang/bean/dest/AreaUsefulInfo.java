package com.torbelio.android.jinnang.bean.dest;

public class AreaUsefulInfo {
	private boolean isSelected;
	private String title;

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
