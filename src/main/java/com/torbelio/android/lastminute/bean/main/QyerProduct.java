/*
 * Describes one product: an id, title, departure time, links, price, picture, type and tag
 * strings, plus a sale count. Setters store values as given. Most string getters pass through
 * StringUtil.filterNull, but getPrice and getPtype_icon return the stored field directly, so they
 * return null after a setter is called with null. HomeInfo carries a list of these as products.
 */
package com.torbelio.android.lastminute.bean.main;

import com.rentalor.util.Logger;
import com.rentalor.util.StringUtil;

import java.io.Serializable;

public class QyerProduct implements Serializable {

	/**
	 * Plain int id, 0 until set, unlike the string ids in HomeCategory and HomeCity.
	 */
	private int								id;
	private String							title				= "";
	private String							departureTime		= "";
	/** 产品的链接 */
	private String							href				= "";
	/** 产品价格 */
	private String							price				= "";
	/** 产品子类型 */
	private String							productType			= "";
	/** 产品封面 */
	private String							pic					= "";
	/** 产品的url */
	private String							url					= "";
	private String							lastminute_des		= "";
	private String							ptype_icon			= "";
	private String							cate_short_name		= "";

	private String							ra_n_model			= "";
	/**
	 * Kept as a string and converted only in getSale_count; the empty default reads as 0.
	 */
	private String							sale_count			= "";
	private String							tag_txt				= "";

	public void setRa_n_model(String ra_n_model) {
		this.ra_n_model = ra_n_model;
	}

	public String getRa_n_model() {
		return StringUtil.filterNull(ra_n_model);
	}

	public void setLastminute_des(String lastminute_des) {
		this.lastminute_des = lastminute_des;
	}

	public String getLastminute_des() {
		return StringUtil.filterNull(lastminute_des);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return StringUtil.filterNull(url);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return StringUtil.filterNull(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDepartureTime() {
		return StringUtil.filterNull(departureTime);
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public String getHref() {
		return StringUtil.filterNull(href);
	}

	public void setHref(String href) {
		this.href = href;
	}

	/**
	 * Returned without filtering, so the caller sees exactly what the setter stored.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProductType() {
		return StringUtil.filterNull(productType);
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getPic() {
		return StringUtil.filterNull(pic);
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPtype_icon() {
		return ptype_icon;
	}

	public void setPtype_icon(String ptype_icon) {
		this.ptype_icon = ptype_icon;
	}

	public String getCate_short_name() {
		return StringUtil.filterNull(cate_short_name);
	}

	public void setCate_short_name(String cate_short_name) {
		this.cate_short_name = cate_short_name;
	}

	public int getSale_count() {
		int count = 0;
		try {
			// Integer.valueOf is unboxed to int; any exception, including NumberFormatException
			// for "", null or "1.5", leaves count at 0. For example, "250" yields 250.
			count = Integer.valueOf(sale_count);
		} catch (Exception e) {
			if (Logger.isDebug()) {
				e.printStackTrace();
			}
		}
		return count;
	}

	public void setSale_count(String sale_count) {
		this.sale_count = sale_count;
	}

	public String getTag_txt() {
		return StringUtil.filterNull(tag_txt);
	}

	public void setTag_txt(String tag_txt) {
		this.tag_txt = tag_txt;
	}

}
