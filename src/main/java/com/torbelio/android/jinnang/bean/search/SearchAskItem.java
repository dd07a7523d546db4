/*
 * Holds the display fields of one sponsored question and reports its row type through
 * ISearchAllType, so a mixed result list can choose how to draw each row.
 */
package com.torbelio.android.jinnang.bean.search;

import com.torbelio.android.jinnang.adapter.search.ISearchAllType;

/**
 * A sponsored question shown among the ask search results.
 */
public class SearchAskItem implements ISearchAllType {
	/** The row type of a sponsored question among the search results. */
	public static final int ITEM_TYPE = 18;
	/**
	 * Time and author arrive as ready-made strings; no formatting happens here.
	 */
	private String add_timeStr;
	/**
	 * The count is kept as a string, unlike views, which is an int.
	 */
	private String answer_num;
	private String authorStr;
	private String avatar;
	private String content;
	private String title;
	private String type;
	/**
	 * Reads as 0 when never set.
	 */
	private int views;

	public String getAdd_timeStr() {
		return add_timeStr;
	}

	public void setAdd_timeStr(String add_timeStr) {
		this.add_timeStr = add_timeStr;
	}

	public String getAnswer_num() {
		return answer_num;
	}

	public void setAnswer_num(String answer_num) {
		this.answer_num = answer_num;
	}

	public String getAuthorStr() {
		return authorStr;
	}

	public void setAuthorStr(String authorStr) {
		this.authorStr = authorStr;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getViews() {
		return views;
	}

	public void setViews(int views) {
		this.views = views;
	}

	/**
	 * Returns the class constant whatever the field values are, so every instance reports the same
	 * type.
	 */
	@Override
	public int getItemIType() {
		return ITEM_TYPE;
	}
}
