package com.torbelio.android.lastminute.activity.order.submit;

import com.torbelio.android.lastminute.bean.deal.Product;

/**
 * Told when a product type (or a flash-sale one) is picked on the order page, and when a flash sale ends.
 */
public interface OnProductTypeClick {
	void onClickProduct(Product data, boolean isSingleWifi, boolean isFirst);

	void onClickKillProduct(Product data, boolean isSingleWifi, boolean isFirst);

	void updateKillProductStatus(Product data, boolean isFinish);

	void updateFinishTime(Product data, boolean isSingleWifi);
}
