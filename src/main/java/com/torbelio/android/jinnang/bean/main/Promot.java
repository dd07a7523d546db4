/*
 * A promotion with a cover image and its products, each a PromotProduct with a cover, a price, a
 * title and a why text.
 */
package com.torbelio.android.jinnang.bean.main;

import java.util.List;

public class Promot {
	private String cover;
	private List<PromotProduct> products;

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public List<PromotProduct> getProducts() {
		return products;
	}

	public void setProducts(List<PromotProduct> products) {
		this.products = products;
	}
}
