package com.torbelio.android.jinnang.bean.main;

import java.util.Collection;

public class Promot {
	private String cover;
	private Collection<?> products;

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public Collection<?> getProducts() {
		return products;
	}

	public void setProducts(Collection<?> products) {
		this.products = products;
	}
}
