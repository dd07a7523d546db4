package com.torbelio.android.jinnang.bean.post;

import com.torbelio.android.jinnang.bean.dest.poi.IPoiDetailItem;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;

/**
 * The footer row after the last page of a list; its type is the row type the list's adapter
 * gives footers (PostBottomProvider's by default).
 */
public class CommonBottom implements IMainPostItem, IPoiDetailItem {
	public static final int TYPE_POST_BOTTOM = 99;

	private int itemIType;

	public CommonBottom() {
		this(TYPE_POST_BOTTOM);
	}

	public CommonBottom(int itemIType) {
		this.itemIType = itemIType;
	}

	@Override
	public int getItemIType() {
		return itemIType;
	}
}
