package com.torbelio.android.jinnang.bean.search;

import com.torbelio.android.jinnang.adapter.search.ISearchAllType;
import com.torbelio.android.jinnang.bean.bbs.ask.ModelProductList;

/** The products of a searched keyword, shown as one row above its questions. */
public class SearchModelProductList extends ModelProductList implements ISearchAllType {
	public static final int ITEM_TYPE = 18;

	@Override
	public int getItemIType() {
		return ITEM_TYPE;
	}
}
