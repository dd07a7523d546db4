/*
 * Describes one feed tag by its name and a tag_ids string. Its selected flag starts false and is
 * only set here, never read back.
 */
package com.torbelio.android.jinnang.bean.main;

public class HomeFeedTag {
	private boolean selected;
	private String tag_ids;
	private String tag_name;

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getTag_ids() {
		return tag_ids;
	}

	public void setTag_ids(String tag_ids) {
		this.tag_ids = tag_ids;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}
}
