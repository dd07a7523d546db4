package com.torbelio.android.lastminute.activity.order.submit;

import com.torbelio.android.lastminute.bean.deal.Product;
import com.torbelio.android.lastminute.bean.deal.ProductCategoryIntentData;

/**
 * Told when a departure date, or the days of a wifi rental, are picked on the order page.
 */
public interface onDateClick {
	void updateDepartDate(ProductCategoryIntentData category);

	void updateWifiPrice(Product product, int currentDay);
}
