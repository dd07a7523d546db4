package com.torbelio.android.jinnang.bean.main;

public class Promot {
	private String cover;
	private String products;

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getProducts() {
		return products;
	}

	public void setProducts(String products) {
		this.products = products;
	}
}
