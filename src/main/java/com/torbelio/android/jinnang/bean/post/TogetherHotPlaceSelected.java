package com.torbelio.android.jinnang.bean.post;

public class TogetherHotPlaceSelected {
	private TogetherHotPlace selectedItem;

	public void setSelectedItem(TogetherHotPlace selectedItem) {
		this.selectedItem = selectedItem;
	}
}
