/*
 * Carries a deal's title, price, picture, buyer contact fields and its list of Product entries.
 * Every field has a setter, but only the picture can be read back, through getPic.
 */
package com.torbelio.android.lastminute.bean.product;

import java.util.List;

public class DealProducts {
	private String buyerinfoEmail;
	private String buyerinfoName;
	private String buyerinfoPhone;
	private String id;
	private String pic;
	private String price;
	/**
	 * Entries are this package's Product, which extends the deal package's Product.
	 */
	private List<Product> productList;
	private String title;

	public void setBuyerinfoEmail(String buyerinfoEmail) {
		this.buyerinfoEmail = buyerinfoEmail;
	}

	public void setBuyerinfoName(String buyerinfoName) {
		this.buyerinfoName = buyerinfoName;
	}

	public void setBuyerinfoPhone(String buyerinfoPhone) {
		this.buyerinfoPhone = buyerinfoPhone;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProductList(List<Product> productList) {
		this.productList = productList;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
