/*
 * A deal as shown in lists: id, title, price, picture, detail, end date, and the firstPub and
 * selfUse flags. Because it is Serializable, Java serialization can write it, for example into an
 * Intent extra or a file, so any field added later must be serializable or transient. Price and
 * end date are strings, so arithmetic or date comparison needs parsing first.
 */
package com.torbelio.android.lastminute.response;

public class Deal implements java.io.Serializable {
	private String detail;
	private String endDate;
	private boolean firstPub;
	private String id;
	private String pic;
	private String price;
	private boolean selfUse;
	private String title;

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public boolean isFirstPub() {
		return firstPub;
	}

	public void setFirstPub(boolean firstPub) {
		this.firstPub = firstPub;
	}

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

	public boolean isSelfUse() {
		return selfUse;
	}

	public void setSelfUse(boolean selfUse) {
		this.selfUse = selfUse;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
