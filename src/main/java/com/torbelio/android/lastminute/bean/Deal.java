/*
 * Bean for a deal listing: strings for id, title, pictures, prices, dates and descriptions, plus
 * boolean flags. detail, list_price and opPic1 can only be set, with no getter here, so values
 * stored in them cannot be read back through this class. The boolean flags default to false and
 * the strings to null until set.
 */
package com.torbelio.android.lastminute.bean;

public class Deal {
	private String detail;
	private String endDate;
	private boolean firstPub;
	private String id;
	private String lastminuteDes;
	/**
	 * Kept as text, like price, so any formatting in it is held exactly as given.
	 */
	private String list_price;
	private String opPic1;
	private boolean perpertyLabAuth;
	private boolean perpertyTodayNew;
	private String pic;
	/**
	 * The price is a string, not a number; PriceReplaceHtml-style formatting or any parsing is
	 * left to the caller.
	 */
	private String price;
	private boolean selfUse;
	private String title;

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

	public String getLastminuteDes() {
		return lastminuteDes;
	}

	public void setLastminuteDes(String lastminuteDes) {
		this.lastminuteDes = lastminuteDes;
	}

	public void setList_price(String list_price) {
		this.list_price = list_price;
	}

	public void setOpPic1(String opPic1) {
		this.opPic1 = opPic1;
	}

	public boolean isPerpertyLabAuth() {
		return perpertyLabAuth;
	}

	public void setPerpertyLabAuth(boolean perpertyLabAuth) {
		this.perpertyLabAuth = perpertyLabAuth;
	}

	public boolean isPerpertyTodayNew() {
		return perpertyTodayNew;
	}

	public void setPerpertyTodayNew(boolean perpertyTodayNew) {
		this.perpertyTodayNew = perpertyTodayNew;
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
