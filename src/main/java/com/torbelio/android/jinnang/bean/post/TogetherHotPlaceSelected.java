package com.torbelio.android.jinnang.bean.post;

import com.torbelio.android.jinnang.adapter.post.IHotPlaceAdapterType;

/** The place already chosen, above the hot places (row type 2, with its cancel button). */
public class TogetherHotPlaceSelected implements IHotPlaceAdapterType {
	private TogetherHotPlace selectedItem;

	public TogetherHotPlace getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(TogetherHotPlace selectedItem) {
		this.selectedItem = selectedItem;
	}

	@Override
	public int getType() {
		return 2;
	}
}
