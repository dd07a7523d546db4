/*
 * Wraps one nested DiscountRecBean whose only content is a link string; the outer class adds
 * nothing beyond that field and its accessors.
 */
package com.torbelio.android.jinnang.bean.main;

public class MainDealZWorldData {
	private MainDealZWorldData.DiscountRecBean discount_rec;

	public MainDealZWorldData.DiscountRecBean getDiscount_rec() {
		return discount_rec;
	}

	public void setDiscount_rec(MainDealZWorldData.DiscountRecBean discount_rec) {
		this.discount_rec = discount_rec;
	}

	public static class DiscountRecBean {
		private String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
