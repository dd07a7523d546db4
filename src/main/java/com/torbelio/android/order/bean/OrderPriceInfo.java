package com.torbelio.android.order.bean;

public class OrderPriceInfo extends com.torbelio.android.lastminute.bean.order.versiontwo.OrderPriceInfo {
	private String _productTitle;

	public void set_productTitle(String _productTitle) {
		this._productTitle = _productTitle;
	}
}
