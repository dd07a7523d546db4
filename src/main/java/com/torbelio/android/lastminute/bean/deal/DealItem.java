/*
 * Serializable summary of one deal in a list, holding display strings, prices, dates, stock and
 * flag codes. Setters store their arguments as given. Most String getters apply
 * StringUtil.filterNull, but several, among them pay_time, cate_short_name, city_name and
 * ra_n_model, return the field raw. The one computed getter is getSale_count, which parses the
 * stored sale_count String into an int and returns 0 when parsing fails.
 */
package com.torbelio.android.lastminute.bean.deal;

import com.rentalor.util.Logger;
import com.rentalor.util.StringUtil;

import java.io.Serializable;
import java.util.List;

public class DealItem implements Serializable {
	private String id = "";
	private String pic = "";
	private String title = "";
	private String detail = "";
	private String price = "";
	/*** 售卖量 */
	private String sale_count = "";
	private String start_time = "";
	private String end_date = "";
	/**
	 * Int codes here, whereas DealDetail keeps self_use and first_pub as Strings and turns them
	 * into booleans.
	 */
	private int self_use;
	private int first_pub;
	private int list_price;
	private String url = "";
	private String lastminute_des = "";
	private String productType = "";

	private String firstpay_end_time = "";

	private int perperty_today_new;
	private String buy_price = "";
	private String imgUrl = "";
	private String type = "";
	private String productTypeEngDesc = "";
	private int stock;
	private int booktype;
	private int perperty_lab_auth;
	private String departureTime = "";

	/**
	 * Held as a long, unlike DealDetail's String server_time, and 0 when never set.
	 */
	private long server_time;

	private boolean is_expired;

	private String pay_time = "";

	private boolean is_on_sale;

	/**
	 * Returns the field without StringUtil.filterNull, so after setPay_time(null) this returns
	 * null.
	 */
	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public boolean is_on_sale() {
		return is_on_sale;
	}

	public void setIs_on_sale(boolean is_on_sale) {
		this.is_on_sale = is_on_sale;
	}

	/*** 是否已经过去日期 */
	public boolean is_expired() {
		return is_expired;
	}

	public void setIs_expired(boolean is_expired) {
		this.is_expired = is_expired;
	}

	public long getServer_time() {
		return server_time;
	}

	public void setServer_time(long server_time) {
		this.server_time = server_time;
	}

	public String getStart_time() {
		return StringUtil.filterNull(start_time);
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	/**
	 * Fixed at 1L; changing it stops earlier serialized DealItem objects from deserializing.
	 */
	private static final long serialVersionUID = 1L;

	public String getProductType() {
		return StringUtil.filterNull(productType);
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getId() {
		return StringUtil.filterNull(id);
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPic() {
		return StringUtil.filterNull(pic);
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTitle() {
		return StringUtil.filterNull(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail() {
		return StringUtil.filterNull(detail);
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getPrice() {
		return StringUtil.filterNull(price);
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getEnd_date() {
		return StringUtil.filterNull(end_date);
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public int getSelf_use() {
		return self_use;
	}

	public void setSelf_use(int self_use) {
		this.self_use = self_use;
	}

	public int getFirst_pub() {
		return first_pub;
	}

	public void setFirst_pub(int first_pub) {
		this.first_pub = first_pub;
	}

	public int getList_price() {
		return list_price;
	}

	public void setList_price(int list_price) {
		this.list_price = list_price;
	}

	public String getUrl() {
		return StringUtil.filterNull(url);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLastminute_des() {
		return StringUtil.filterNull(lastminute_des);
	}

	public void setLastminute_des(String lastminute_des) {
		this.lastminute_des = lastminute_des;
	}

	public String getFirstpay_end_time() {
		return StringUtil.filterNull(firstpay_end_time);
	}

	public void setFirstpay_end_time(String firstpay_end_time) {
		this.firstpay_end_time = firstpay_end_time;
	}

	public int getPerperty_today_new() {
		return perperty_today_new;
	}

	public void setPerperty_today_new(int perperty_today_new) {
		this.perperty_today_new = perperty_today_new;
	}

	public String getBuy_price() {
		return StringUtil.filterNull(buy_price);
	}

	public void setBuy_price(String buy_price) {
		this.buy_price = buy_price;
	}

	public String getImgUrl() {
		return StringUtil.filterNull(imgUrl);
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getType() {
		return StringUtil.filterNull(type);
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getProductTypeEngDesc() {
		return StringUtil.filterNull(productTypeEngDesc);
	}

	public void setProductTypeEngDesc(String productTypeEngDesc) {
		this.productTypeEngDesc = productTypeEngDesc;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public int getBooktype() {
		return booktype;
	}

	public void setBooktype(int booktype) {
		this.booktype = booktype;
	}

	public int getPerperty_lab_auth() {
		return perperty_lab_auth;
	}

	public void setPerperty_lab_auth(int perperty_lab_auth) {
		this.perperty_lab_auth = perperty_lab_auth;
	}

	public String getDepartureTime() {
		return StringUtil.filterNull(departureTime);
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	/**
	 * Parses sale_count on every call: "12" gives 12, while "", " 12", "3.5", "3000000000" and
	 * null all make Integer.valueOf throw NumberFormatException. That exception is caught, so the
	 * result stays 0. The stack trace is printed only when Logger.isDebug() returns true, so
	 * otherwise bad data yields 0 with no sign.
	 */
	public int getSale_count() {
		int selCount = 0;
		try {
			selCount = Integer.valueOf(sale_count);
		} catch (Exception e) {
			if (Logger.isDebug()) {
				e.printStackTrace();
			}
		}
		return selCount;
	}

	/**
	 * Accepts any String; the value is checked only when getSale_count parses it.
	 */
	public void setSale_count(String sale_count) {
		this.sale_count = sale_count;
	}

	/** 截取部分内容作为标签展示 */
	private String cate_short_name = "";
	/** 产品城市名称 */
	private String city_name = "";

	/**
	 * Returns the field raw, without StringUtil.filterNull, so a null set here comes back as null;
	 * getCity_name below behaves the same way.
	 */
	public String getCate_short_name() {
		return cate_short_name;
	}

	public void setCate_short_name(String cate_short_name) {
		this.cate_short_name = cate_short_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	/** 状态 */
	private String status = "";

	public String getStatus() {
		return StringUtil.filterNull(status);
	}

	public void setStatus(String status) {
		this.status = status;
	}

	private String ra_n_model = "";

	public void setRa_n_model(String ra_n_model) {
		this.ra_n_model = ra_n_model;
	}

	/**
	 * Returned raw, with no null filtering.
	 */
	public String getRa_n_model() {
		return ra_n_model;
	}

	/** 标签文字 */
	private String tag_txt = "";

	public String getTag_txt() {
		return StringUtil.filterNull(tag_txt);
	}

	public void setTag_txt(String tag_txt) {
		this.tag_txt = tag_txt;
	}

	/**
	 * Has no initializer, so getShow_tag returns null until setShow_tag runs, and the stored list
	 * itself is returned.
	 */
	private List<String> show_tag;

	/**
	 * 产品标签
	 */
	public List<String> getShow_tag() {
		return show_tag;
	}

	public void setShow_tag(List<String> show_tag) {
		this.show_tag = show_tag;
	}
}
