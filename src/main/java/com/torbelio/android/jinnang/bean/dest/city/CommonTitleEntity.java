/*
 * A title row that works in both post lists and destination lists, since it implements
 * IMainPostItem and IMainDestItemV2. Its item type is fixed by the constructor, is 0 with the
 * no-argument one, and has no setter. Other settings use chained methods that set one field and
 * return this, for example new CommonTitleEntity(23).title(t).bold(true).topPadding(8). Plain
 * getters read the values back.
 */
package com.torbelio.android.jinnang.bean.dest.city;

import android.view.View;
import com.torbelio.android.jinnang.bean.main.IMainDestItemV2;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;

public class CommonTitleEntity implements IMainPostItem, IMainDestItemV2 {
	private boolean bold;
	private int bottomPadding;
	private View customView;
	/**
	 * Written only by the constructor and read by getItemIType, so it never changes after
	 * construction.
	 */
	private int itemIType;
	private int leftPadding;
	private int moreIcon;
	private String moreText;
	private int moreTextColor;
	private Object objects;
	/**
	 * Both setParentIType and the chained parentIType write this same field.
	 */
	private int parentIType;
	private boolean showMore;
	private String title;
	/**
	 * Sizes and paddings are ints that read 0 until set; the view that reads them decides their
	 * units.
	 */
	private int titleSize;
	private int topPadding;

	public CommonTitleEntity() {
	}

	public CommonTitleEntity(int itemIType) {
		this.itemIType = itemIType;
	}

	public int getItemIType() {
		return itemIType;
	}

	public int getParentIType() {
		return parentIType;
	}

	public void setParentIType(int parentIType) {
		this.parentIType = parentIType;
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

	public View getCustomView() {
		return customView;
	}

	/**
	 * Each chained call overwrites the earlier value and returns this, so a whole row can be built
	 * in one expression.
	 */
	public CommonTitleEntity moreText(String moreText) {
		this.moreText = moreText;
		return this;
	}

	public CommonTitleEntity moreTextColor(int moreTextColor) {
		this.moreTextColor = moreTextColor;
		return this;
	}

	public CommonTitleEntity moreIcon(int moreIcon) {
		this.moreIcon = moreIcon;
		return this;
	}

	public CommonTitleEntity objects(Object objects) {
		this.objects = objects;
		return this;
	}

	public CommonTitleEntity parentIType(int parentIType) {
		this.parentIType = parentIType;
		return this;
	}

	public CommonTitleEntity bold(boolean bold) {
		this.bold = bold;
		return this;
	}

	public CommonTitleEntity bottomPadding(int bottomPadding) {
		this.bottomPadding = bottomPadding;
		return this;
	}

	public CommonTitleEntity customView(View customView) {
		this.customView = customView;
		return this;
	}

	public CommonTitleEntity leftPadding(int leftPadding) {
		this.leftPadding = leftPadding;
		return this;
	}

	public CommonTitleEntity showMore(boolean showMore) {
		this.showMore = showMore;
		return this;
	}

	public CommonTitleEntity title(String title) {
		this.title = title;
		return this;
	}

	public CommonTitleEntity titleSize(int titleSize) {
		this.titleSize = titleSize;
		return this;
	}

	public CommonTitleEntity topPadding(int topPadding) {
		this.topPadding = topPadding;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isShowMore() {
		return showMore;
	}

	public int getLeftPadding() {
		return leftPadding;
	}

	public int getTopPadding() {
		return topPadding;
	}

	public int getBottomPadding() {
		return bottomPadding;
	}
}
