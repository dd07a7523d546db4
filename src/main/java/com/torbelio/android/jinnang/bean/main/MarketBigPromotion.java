/*
 * Holds the list of promotion pages, each an image, a background and a link, under promo_page.
 */
package com.torbelio.android.jinnang.bean.main;

import java.util.List;

public class MarketBigPromotion {
	private List<MarketBigPromotionEntity> promo_page;

	public List<MarketBigPromotionEntity> getPromo_page() {
		return promo_page;
	}

	public void setPromo_page(List<MarketBigPromotionEntity> promo_page) {
		this.promo_page = promo_page;
	}
}
