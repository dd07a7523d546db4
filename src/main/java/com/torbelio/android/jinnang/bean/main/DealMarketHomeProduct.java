/*
 * Describes one product row by id, picture, title and price, all Strings that start null. The
 * price is text, so a value such as "99" must be parsed before any arithmetic.
 */
package com.torbelio.android.jinnang.bean.main;

public class DealMarketHomeProduct {
	private String id;
	private String pic;
	private String title;
	private String price;


	public String getId() {
		return id;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
