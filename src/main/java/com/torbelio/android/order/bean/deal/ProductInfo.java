package com.torbelio.android.order.bean.deal;

public class ProductInfo {
	private CharSequence id;

	public CharSequence getId() {
		return id;
	}

	public void setId(CharSequence id) {
		this.id = id;
	}
}
