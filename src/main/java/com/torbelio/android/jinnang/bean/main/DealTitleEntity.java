/*
 * Describes a title row by its top and bottom padding, a parent item type, a see-more flag and a
 * title, each set by a chained setter.
 */
package com.torbelio.android.jinnang.bean.main;

public class DealTitleEntity {
	private int bottomPadding;
	private int parentIType;
	private boolean showSeeMore;
	private String title;
	private int topPadding;

	/**
	 * Returns this so calls chain, e.g. new
	 * DealTitleEntity().title(t).topPadding(8).bottomPadding(8); any value never set keeps its
	 * default of 0, false or null.
	 */
	public DealTitleEntity bottomPadding(int bottomPadding) {
		this.bottomPadding = bottomPadding;
		return this;
	}

	public DealTitleEntity parentIType(int parentIType) {
		this.parentIType = parentIType;
		return this;
	}

	public DealTitleEntity showSeeMore(boolean showSeeMore) {
		this.showSeeMore = showSeeMore;
		return this;
	}

	public DealTitleEntity title(String title) {
		this.title = title;
		return this;
	}

	public DealTitleEntity topPadding(int topPadding) {
		this.topPadding = topPadding;
		return this;
	}
}
