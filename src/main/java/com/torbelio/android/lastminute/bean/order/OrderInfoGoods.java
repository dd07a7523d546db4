/*
 * Serializable holder for one goods line of an order: ids, quantity, stock, unit and total price,
 * product type, room counts, titles, a send-off date, links, an image, buy info and a short
 * category name. Almost everything is a string and no field is computed from another. total_price
 * is stored as given, not derived from num and unit_price. Normalisation varies: num and rooms
 * fall back to "0", most getters use StringUtil.nullToEmpty, cate_short_name and lastminute_img
 * convert in their setters, and buy_info is never converted.
 */
package com.torbelio.android.lastminute.bean.order;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

/**
 * 单一商品信息
 */
public class OrderInfoGoods implements Serializable {
	private static final long serialVersionUID = 1L;

	private String lid = "";
	private String pid = "";
	private String cid = "";
	private String sid = "";
	private String num = "";
	/**
	 * The only numeric field; it defaults to 0 and is stored and returned unchanged with no bounds
	 * check, so negative values pass through.
	 */
	private int stock = 0;
	private String unit_price = "";
	private String total_price = "";
	private String product_type = "";//产品类型
	private String rooms = "";
	private String room_diff = "";
	private String lastminute_title = "";
	private String products_title = "";
	private String send_off_date = "";
	private String detail_url = "";
	private String share_url = "";
	private String lastminute_img = "";
	private String buy_info = "";
	private String cate_short_name = "";
	/**
	 * cate_short_name and lastminute_img are converted when set and returned as stored, the
	 * reverse of lid, pid, cid and sid below.
	 */
	public String getCate_short_name() {
		return cate_short_name;
	}
	public void setCate_short_name(String cate_short_name) {
		this.cate_short_name = StringUtil.nullToEmpty(cate_short_name);
	}
	public String getLastminute_img() {
		return lastminute_img;
	}
	public void setLastminute_img(String lastminute_img) {
		this.lastminute_img = StringUtil.nullToEmpty(lastminute_img);
	}
	public String getLid() {
		return StringUtil.nullToEmpty(lid);
	}
	public void setLid(String lid) {
		this.lid = lid;
	}
	public String getPid() {
		return StringUtil.nullToEmpty(pid);
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getCid() {
		return StringUtil.nullToEmpty(cid);
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getSid() {
		return StringUtil.nullToEmpty(sid);
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getNum() {
		// Returns "0" whenever StringUtil.isEmpty(num) holds and otherwise returns the stored text
		// unchanged, non-numeric text included, so callers must do any parsing themselves.
		return StringUtil.isEmpty(num) ? "0" : num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getUnit_price() {
		return StringUtil.nullToEmpty(unit_price);
	}
	public void setUnit_price(String unit_price) {
		this.unit_price = unit_price;
	}
	
	/**
	 * Independent of num and unit_price; whatever total was set is returned as is.
	 */
	public String getTotal_price() {
		return StringUtil.nullToEmpty(total_price);
	}
	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
	
	public String getProduct_type() {
		return StringUtil.nullToEmpty(product_type);
	}
	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}
	public String getRoom_diff() {
		return StringUtil.nullToEmpty(room_diff);
	}
	public void setRoom_diff(String room_diff) {
		this.room_diff = room_diff;
	}
	
	public String getLastminute_title() {
		return StringUtil.nullToEmpty(lastminute_title);
	}
	public void setLastminute_title(String lastminute_title) {
		this.lastminute_title = lastminute_title;
	}
	public String getProducts_title() {
		return StringUtil.nullToEmpty(products_title);
	}
	public void setProducts_title(String products_title) {
		this.products_title = products_title;
	}
	
	public String getSend_off_date() {
		return StringUtil.nullToEmpty(send_off_date);
	}
	public void setSend_off_date(String send_off_date) {
		this.send_off_date = send_off_date;
	}
	public String getDetail_url() {
		return StringUtil.nullToEmpty(detail_url);
	}
	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}
	public int getStock() {
		return stock;
	}
	public void setStock(int stock) {
		this.stock = stock;
	}

	public String getRooms() {
		// Same fallback as getNum: "0" when StringUtil.isEmpty(rooms) holds, otherwise the stored
		// text. room_diff gets no such fallback.
		return StringUtil.isEmpty(rooms)?"0":rooms;
	}

	public void setRooms(String rooms) {
		this.rooms = rooms;
	}
	
	public String getShare_url() {
		return StringUtil.nullToEmpty(share_url);
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	/**
	 * Neither buy_info accessor converts its value, so a null set here is returned as null.
	 */
	public String getBuy_info() {
		return buy_info;
	}

	public void setBuy_info(String buy_info) {
		this.buy_info = buy_info;
	}
	
}
