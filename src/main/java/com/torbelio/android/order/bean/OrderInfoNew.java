/*
 * Plain holder for an order's payment state: accepted payment methods with a message per method,
 * bills, goods, a countdown text, hotel and paid flags, a status code, an id and the total price.
 * Nested beans carry each good's title, unit price and detail link, and each bill's id.
 * OrderStatusEnum names two states, but nothing in this class maps the int status to it.
 */
package com.torbelio.android.order.bean;

import java.util.List;
import java.util.Map;

public class OrderInfoNew {
	private List<String> available_payment_method;
	/**
	 * Keyed by payment method; Map.get returns null for a method with no entry.
	 */
	private Map<String, String> available_payment_method_msg;
	private List<OrderInfoNew.BillsBean> bills;
	/**
	 * Kept as text, so it must be parsed before any time arithmetic.
	 */
	private String countDown;
	private List<OrderInfoNew.GoodsBean> goods;
	private boolean hotel;
	private String id;
	private boolean paySuccess;
	/**
	 * Raw status code; 0 when unset.
	 */
	private int status;
	/**
	 * Price as text, kept in whatever format was set.
	 */
	private String total_price;

	public List<String> getAvailable_payment_method() {
		return available_payment_method;
	}

	public void setAvailable_payment_method(List<String> available_payment_method) {
		this.available_payment_method = available_payment_method;
	}

	public Map<String, String> getAvailable_payment_method_msg() {
		return available_payment_method_msg;
	}

	public void setAvailable_payment_method_msg(Map<String, String> available_payment_method_msg) {
		this.available_payment_method_msg = available_payment_method_msg;
	}

	public List<OrderInfoNew.BillsBean> getBills() {
		return bills;
	}

	public void setBills(List<OrderInfoNew.BillsBean> bills) {
		this.bills = bills;
	}

	public String getCountDown() {
		return countDown;
	}

	public void setCountDown(String countDown) {
		this.countDown = countDown;
	}

	public List<OrderInfoNew.GoodsBean> getGoods() {
		return goods;
	}

	public void setGoods(List<OrderInfoNew.GoodsBean> goods) {
		this.goods = goods;
	}

	public boolean isHotel() {
		return hotel;
	}

	public void setHotel(boolean hotel) {
		this.hotel = hotel;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isPaySuccess() {
		return paySuccess;
	}

	public void setPaySuccess(boolean paySuccess) {
		this.paySuccess = paySuccess;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public static enum OrderStatusEnum {
		/**
		 * Declaration order fixes ordinal() at 0 and 1, so reordering the constants changes any
		 * stored ordinals.
		 */
		ORDER_STATUS_PAY_OUT_TIME, ORDER_STATUS_PAY_NO;
	}

	/**
	 * One ordered item: its title, its unit price as text and a detail page link.
	 */
	public static class GoodsBean {
		private String detail_url;
		private String lastminute_title;
		private String unit_price;

		public String getDetail_url() {
			return detail_url;
		}

		public void setDetail_url(String detail_url) {
			this.detail_url = detail_url;
		}

		public String getLastminute_title() {
			return lastminute_title;
		}

		public void setLastminute_title(String lastminute_title) {
			this.lastminute_title = lastminute_title;
		}

		public String getUnit_price() {
			return unit_price;
		}

		public void setUnit_price(String unit_price) {
			this.unit_price = unit_price;
		}
	}

	/**
	 * Carries only a bill id.
	 */
	public static class BillsBean {
		private String bill_id;

		public String getBill_id() {
			return bill_id;
		}

		public void setBill_id(String bill_id) {
			this.bill_id = bill_id;
		}
	}
}
