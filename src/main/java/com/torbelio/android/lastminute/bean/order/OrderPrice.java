/*
 * Describes one price line with id, text, price and price_num, all strings. Normalization is
 * mixed: txt and price pass through StringUtil.nullToEmpty on read, id on write, and price_num not
 * at all, so getPrice_num returns null after setPrice_num(null).
 */
package com.torbelio.android.lastminute.bean.order;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

public class OrderPrice implements Serializable {

	private String id = "";
	private String txt = "";// 费用说明
	private String price = "";// 退款金额说明
	private String price_num = "";

	public String getTxt() {
		return StringUtil.nullToEmpty(txt);
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public String getPrice() {
		return StringUtil.nullToEmpty(price);
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = StringUtil.nullToEmpty(id);
	}

	public String getPrice_num() {
		return price_num;
	}

	public void setPrice_num(String price_num) {
		this.price_num = price_num;
	}

}
