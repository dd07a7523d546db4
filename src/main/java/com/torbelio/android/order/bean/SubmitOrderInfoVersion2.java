/*
 * Collects the values of one order submission: pid, cid and compon_id, price and stock, begin and
 * end dates, the coupon and coupon_style, a message, nation and country codes, insurance data and
 * a nested UserInfoBean holding a phone. Most values, dates and price included, are strings that
 * the caller formats and parses. The whole object, user info included, is Serializable.
 */
package com.torbelio.android.order.bean;

import java.io.Serializable;

public class SubmitOrderInfoVersion2 implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after a recompile, as
	 * long as field changes stay compatible. Changing the value makes old data fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * app_cut starts as "0" instead of null, so a submission built without calling setApp_cut
	 * still carries that value.
	 */
	private String app_cut = "0";
	/**
	 * avaliableCouponCount and compon_id are ints, so a value that was never set reads as 0, the
	 * same as an explicit zero.
	 */
	private int avaliableCouponCount;
	private String cid;
	private String compon_data;
	private int compon_id;
	private String coupon;
	private String coupon_style;
	private String date_begin;
	private String date_end;
	private String euro_data;
	private String europe_country_codes;
	private String info_tmp_id;
	private String insurance_data;
	private String message;
	private String nationCode;
	private String pid;
	private String price;
	private String stock;
	private String tie_insurances;
	/**
	 * userInfo is written out together with this object when it is serialized.
	 */
	private SubmitOrderInfoVersion2.UserInfoBean userInfo;

	public String getApp_cut() {
		return app_cut;
	}

	public void setApp_cut(String app_cut) {
		this.app_cut = app_cut;
	}

	public int getAvaliableCouponCount() {
		return avaliableCouponCount;
	}

	public void setAvaliableCouponCount(int avaliableCouponCount) {
		this.avaliableCouponCount = avaliableCouponCount;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCompon_data() {
		return compon_data;
	}

	public void setCompon_data(String compon_data) {
		this.compon_data = compon_data;
	}

	public int getCompon_id() {
		return compon_id;
	}

	public void setCompon_id(int compon_id) {
		this.compon_id = compon_id;
	}

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public String getCoupon_style() {
		return coupon_style;
	}

	public void setCoupon_style(String coupon_style) {
		this.coupon_style = coupon_style;
	}

	public String getDate_begin() {
		return date_begin;
	}

	public void setDate_begin(String date_begin) {
		this.date_begin = date_begin;
	}

	public String getDate_end() {
		return date_end;
	}

	public void setDate_end(String date_end) {
		this.date_end = date_end;
	}

	public void setEuro_data(String euro_data) {
		this.euro_data = euro_data;
	}

	public String getEurope_country_codes() {
		return europe_country_codes;
	}

	public void setEurope_country_codes(String europe_country_codes) {
		this.europe_country_codes = europe_country_codes;
	}

	public void setInfo_tmp_id(String info_tmp_id) {
		this.info_tmp_id = info_tmp_id;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getNationCode() {
		return nationCode;
	}

	public void setNationCode(String nationCode) {
		this.nationCode = nationCode;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public SubmitOrderInfoVersion2.UserInfoBean getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(SubmitOrderInfoVersion2.UserInfoBean userInfo) {
		this.userInfo = userInfo;
	}

	public String getInsurance_data() {
		return insurance_data;
	}

	public void setInsurance_data(String insurance_data) {
		this.insurance_data = insurance_data;
	}

	public String getTie_insurances() {
		return tie_insurances;
	}

	public void setTie_insurances(String tie_insurances) {
		this.tie_insurances = tie_insurances;
	}

	/**
	 * Must be Serializable because it is a non-transient field of a Serializable class. Otherwise,
	 * serializing an order whose userInfo is not null would throw NotSerializableException. It
	 * declares no serialVersionUID, so Java computes one from the class shape, and that value
	 * changes when its members change.
	 */
	public static class UserInfoBean implements Serializable {
		private String phone;

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}
	}
}
