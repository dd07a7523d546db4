/*
 * Describes one tag with its tag_name, a web URL, and a selected flag that starts false and
 * changes only through setSelected.
 */
package com.torbelio.android.jinnang.bean.deal.category;

public class LocalTagList {
	private boolean selected;
	private String tag_name;
	private String web_url;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	public String getWeb_url() {
		return web_url;
	}

	public void setWeb_url(String web_url) {
		this.web_url = web_url;
	}
}
