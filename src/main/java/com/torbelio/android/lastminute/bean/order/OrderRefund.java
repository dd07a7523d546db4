/*
 * Holds refund data for an order: two status values, supplier and hotline contacts, working hours,
 * reason, description, feedback, total price and a list of money details. Most string getters pass
 * through StringUtil.nullToEmpty while setters store raw values; getRefund_reason is the exception
 * and returns the field unchanged, so it can yield null. This class is not Serializable.
 */
package com.torbelio.android.lastminute.bean.order;

import com.rentalor.util.StringUtil;

import java.util.ArrayList;

/**
 * 获取可退款信息实体类
 */
public class OrderRefund {
	/**
	 * auth defaults to false and refund to 0, so an instance whose setters are never called
	 * reports false and 0 rather than failing.
	 */
	private boolean auth = false;
	private int refund = 0;
	private String supplier_name = "";
	private String guest_hotline = "";
	private String complaints_hotline = "";
	private String work_hours = "";
	private String refund_reason = "";
	private String refund_desc = "";
	private String feedback = "";
	/**
	 * total_price is text, not a number, so any arithmetic needs parsing by the caller, which must
	 * handle the "" returned when it is unset.
	 */
	private String total_price = "";
	/**
	 * detail has no default; getDetail returns null until setDetail is called and afterwards hands
	 * back the caller's own list reference.
	 */
	private ArrayList<OrderRefundMoneyDetail> detail;

	public boolean isAuth() {
		return auth;
	}

	public void setAuth(boolean auth) {
		this.auth = auth;
	}

	public String getTotal_price() {
		return StringUtil.nullToEmpty(total_price);
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public int getRefund() {
		return refund;
	}

	public void setRefund(int refund) {
		this.refund = refund;
	}

	public String getSupplier_name() {
		return StringUtil.nullToEmpty(supplier_name);
	}

	public void setSupplier_name(String supplier_name) {
		this.supplier_name = supplier_name;
	}

	public String getGuest_hotline() {
		return StringUtil.nullToEmpty(guest_hotline);
	}

	public void setGuest_hotline(String guest_hotline) {
		this.guest_hotline = guest_hotline;
	}

	public String getComplaints_hotline() {
		return StringUtil.nullToEmpty(complaints_hotline);
	}

	public void setComplaints_hotline(String complaints_hotline) {
		this.complaints_hotline = complaints_hotline;
	}

	public String getWork_hours() {
		return StringUtil.nullToEmpty(work_hours);
	}

	public void setWork_hours(String work_hours) {
		this.work_hours = work_hours;
	}

	public String getRefund_reason() {
		return refund_reason;
	}

	public void setRefund_reason(String refund_reason) {
		this.refund_reason = refund_reason;
	}

	public String getFeedback() {
		return StringUtil.nullToEmpty(feedback);
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	public String getRefund_desc() {
		return StringUtil.nullToEmpty(refund_desc);
	}

	public void setRefund_desc(String refund_desc) {
		this.refund_desc = refund_desc;
	}

	public ArrayList<OrderRefundMoneyDetail> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<OrderRefundMoneyDetail> detail) {
		this.detail = detail;
	}

}
