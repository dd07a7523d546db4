/*
 * Serializable coupon record that also implements the order module's CouponInfo type, which has
 * the same simple name and is therefore written fully qualified. Every String field starts as ""
 * and each String setter passes its argument through StringUtil.filterNull before storing it,
 * while the getters return the stored value as is. is_expered and count are stored unchanged, and
 * the int constants give three coupon category codes.
 */
package com.torbelio.android.lastminute.bean.coupon;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

/**
 * 优惠券
 *
 */
public class CouponInfo implements Serializable, com.torbelio.android.order.bean.coupon.CouponInfo {

	public static final String COUPON_USING_HELPER_URL = "http://m.travel.example/u/promocode/Q&A?source=app2";	// 优惠券使用说明网址

	/**
	 * Codes 1 to 3 are plain ints that no field or check in this class is tied to, so any code
	 * that switches on them must keep these exact values.
	 */
	public static final int TYPE_UNUSED_COUPON = 1;			// 未使用
	public static final int TYPE_USED_COUPON = 2;			//	已使用
	public static final int TYPE_AVAILABLE_COUPON = 3;		// 支持当前深度优惠券

	private String id = "";
	private String code = "";
	private String amount = "";
	private String title = "";
	private String rule_name = "";
	private String rule_detail = "";
	private String available_time = "";
	/**
	 * Defaults to false when never set, and unlike the String fields it gets no filtering.
	 */
	private boolean is_expered;
	private int count = 0;
	private String user_order = "";
	private String discount_txt = "";

	/**
	 * Fixed stream version: changing 70L makes earlier serialized CouponInfo objects fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 70L;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = StringUtil.filterNull(id);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = StringUtil.filterNull(code);
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = StringUtil.filterNull(amount);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = StringUtil.filterNull(title);
	}

	public String getRule_name() {
		return rule_name;
	}

	public void setRule_name(String rule_name) {
		this.rule_name = StringUtil.filterNull(rule_name);
	}

	public String getRule_detail() {
		return rule_detail;
	}

	public void setRule_detail(String rule_detail) {
		this.rule_detail = StringUtil.filterNull(rule_detail);
	}

	public String getAvailable_time() {
		return available_time;
	}

	public void setAvailable_time(String available_time) {
		this.available_time = StringUtil.filterNull(available_time);
	}

	public boolean isIs_expered() {
		return is_expered;
	}

	public void setIs_expered(boolean is_expered) {
		this.is_expered = is_expered;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getUser_order() {
		return user_order;
	}

	public void setUser_order(String user_order) {
		this.user_order = StringUtil.filterNull(user_order);
	}

	public String getDiscount_txt() {
		return discount_txt;
	}

	public void setDiscount_txt(String discount_txt) {
		this.discount_txt = StringUtil.filterNull(discount_txt);
	}
}
