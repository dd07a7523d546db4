package com.torbelio.android.lastminute.activity.order.submit;

import com.torbelio.android.lastminute.bean.deal.Product;

/**
 * Told when the number bought changes the price, or the single-room supplement.
 */
public interface onPriceChange {
	void updatePrice(Product data, int num);

	void updataRoomSinglePrice(Product data, int num);
}
