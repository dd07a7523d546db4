/*
 * Holds one deal with an id, picture, title and price, all strings that are null until set. It has
 * the same four fields as DealRushBuyRecommend.DealRecommend.
 */
package com.torbelio.android.jinnang.bean.deal.category;

public class DealRushBuyBean {
	private String id;
	private String pic;
	private String price;
	private String title;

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
