/*
 * Built by chaining: each fluent method stores one value and returns this, so new
 * CommonTitleEntity(type).title(t).bold(true).showMore(true) gives a ready title. Anything left
 * unset reads as 0, false or null. The row type is fixed by the constructor, since it has no
 * setter.
 */
package com.torbelio.android.hotel.bean.common;

import com.torbelio.android.hotel.bean.IMainHotelItem;

/**
 * The title of a part of a list, with an optional "more" link (text, colour, icon); parentIType names the part, so
 * that a tap on the title is handled as the part's.
 */
public class CommonTitleEntity implements IMainHotelItem {
	private int itemIType;
	/**
	 * Extra values of any type carried with the title; nothing in this class reads them.
	 */
	private Object[] objects;
	private int parentIType;
	private String title;
	private int titleSize;
	private int topPadding;
	private int bottomPadding;
	private boolean bold;
	/**
	 * Read independently of moreText, so showing more with no text set leaves moreText null.
	 */
	private boolean showMore;
	private String moreText;
	private int moreTextColor;
	private int moreIcon;

	public CommonTitleEntity() {
	}

	public CommonTitleEntity(int itemIType) {
		this.itemIType = itemIType;
	}

	public int getItemIType() {
		return itemIType;
	}

	public Object[] getObjects() {
		return objects;
	}

	/**
	 * Plain setter kept beside the fluent objects(...), which takes varargs. objects(a, b) stores
	 * a two-element array, and objects() with no arguments stores an empty array rather than null.
	 */
	public void setObjects(Object[] objects) {
		this.objects = objects;
	}

	public CommonTitleEntity objects(Object... objects) {
		this.objects = objects;
		return this;
	}

	public int getParentIType() {
		return parentIType;
	}

	public void setParentIType(int parentIType) {
		this.parentIType = parentIType;
	}

	/**
	 * Fluent twin of setParentIType; both write the same field.
	 */
	public CommonTitleEntity parentIType(int parentIType) {
		this.parentIType = parentIType;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public CommonTitleEntity title(String title) {
		this.title = title;
		return this;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public CommonTitleEntity titleSize(int titleSize) {
		this.titleSize = titleSize;
		return this;
	}

	public int getTopPadding() {
		return topPadding;
	}

	public CommonTitleEntity topPadding(int topPadding) {
		this.topPadding = topPadding;
		return this;
	}

	public int getBottomPadding() {
		return bottomPadding;
	}

	public CommonTitleEntity bottomPadding(int bottomPadding) {
		this.bottomPadding = bottomPadding;
		return this;
	}

	public boolean isBold() {
		return bold;
	}

	public CommonTitleEntity bold(boolean bold) {
		this.bold = bold;
		return this;
	}

	public boolean isShowMore() {
		return showMore;
	}

	public CommonTitleEntity showMore(boolean showMore) {
		this.showMore = showMore;
		return this;
	}

	public String getMoreText() {
		return moreText;
	}

	public int getMoreTextColor() {
		return moreTextColor;
	}

	public int getMoreIcon() {
		return moreIcon;
	}

	/**
	 * Sets the three more-link values together; it is the only way to set them here.
	 */
	public CommonTitleEntity more_Text_Color_Icon(String text, int color, int icon) {
		this.moreText = text;
		this.moreTextColor = color;
		this.moreIcon = icon;
		return this;
	}
}
