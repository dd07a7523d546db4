/*
 * Holds a title and content together with an isSelected flag that starts false.
 */
package com.torbelio.android.jinnang.bean.dest;

public class AreaUsefulInfo {
	/**
	 * Changes only through setIsSelected; nothing in this class toggles it.
	 */
	private boolean isSelected;
	private String title;
	private String content;

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
