/*
 * Holds one tab: its name and the list of CategoryHotPoiBlock blocks under it.
 */
package com.torbelio.android.jinnang.bean.deal.category;

import java.util.List;

public class CategoryHotAreaBar {
	/**
	 * Stored by reference and null until set.
	 */
	private List<CategoryHotPoiBlock> blocks;
	private String tab_name;

	public List<CategoryHotPoiBlock> getBlocks() {
		return blocks;
	}

	public void setBlocks(List<CategoryHotPoiBlock> blocks) {
		this.blocks = blocks;
	}

	public String getTab_name() {
		return tab_name;
	}

	public void setTab_name(String tab_name) {
		this.tab_name = tab_name;
	}
}
