/*
 * Holds one tab of recommended topic tags: the tab name, its HotTag sub-tags and a selected flag
 * that defaults to false. The sub-tag list is stored and returned without copying.
 */
package com.torbelio.android.jinnang.bean.post;

import java.util.List;

public class SearchTopicTagRecommend {
	private boolean selected;
	private List<HotTag> sub_tag;
	private String tab_name;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public List<HotTag> getSub_tag() {
		return sub_tag;
	}

	public void setSub_tag(List<HotTag> sub_tag) {
		this.sub_tag = sub_tag;
	}

	public String getTab_name() {
		return tab_name;
	}

	public void setTab_name(String tab_name) {
		this.tab_name = tab_name;
	}
}
