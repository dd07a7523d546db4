/*
 * Collects what an order submission carries: selected travellers, coupon and promo data, start and
 * end dates and times, counts, prices, contact info and boolean flags. The setters check nothing,
 * and no field is derived from another except the wifi single-day pair. That flag lives in two
 * fields that the setters keep only partly in step.
 */
package com.torbelio.android.lastminute.bean.order;

import java.io.Serializable;
import java.util.List;

public class SubmitOrderInfo implements Serializable {
	/**
	 * A fixed id, so changing fields does not by itself break older serialized forms.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Spelled out with its package because the nested TravellerBean below would otherwise shadow
	 * the simple name inside this class.
	 */
	private List<com.torbelio.android.lastminute.bean.user.TravellerBean> allSelect;
	private int avaliableCouponCount;
	private String cid;
	private String coupon_id;
	private String datetime_enddate;
	private String datetime_endtime;
	private String datetime_startdate;
	private String datetime_starttime;
	private boolean isWifiSingleDay;
	private SubmitLastminute lastminute;
	private String needPayPrice;
	/**
	 * An int count, while price and needPayPrice stay strings.
	 */
	private int num;
	private String price;
	private String promo_code;
	private int roomNum;
	private OrderContacts userInfo;
	private boolean wifiSingleDay;
	/** Keep the order's contact as the buyer's stored contact. */
	private boolean isUpdateContact;

	public void setAllSelect(List<com.torbelio.android.lastminute.bean.user.TravellerBean> allSelect) {
		this.allSelect = allSelect;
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

	public String getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public String getDatetime_enddate() {
		return datetime_enddate;
	}

	public void setDatetime_enddate(String datetime_enddate) {
		this.datetime_enddate = datetime_enddate;
	}

	public String getDatetime_endtime() {
		return datetime_endtime;
	}

	public void setDatetime_endtime(String datetime_endtime) {
		this.datetime_endtime = datetime_endtime;
	}

	public String getDatetime_startdate() {
		return datetime_startdate;
	}

	public void setDatetime_startdate(String datetime_startdate) {
		this.datetime_startdate = datetime_startdate;
	}

	public String getDatetime_starttime() {
		return datetime_starttime;
	}

	public void setDatetime_starttime(String datetime_starttime) {
		this.datetime_starttime = datetime_starttime;
	}

	/**
	 * Writes both flag fields, so isWifiSingleDay() reflects this call.
	 */
	public void setIsWifiSingleDay(boolean isWifiSingleDay) {
		this.isWifiSingleDay = isWifiSingleDay;
		this.wifiSingleDay = isWifiSingleDay;
	}

	public SubmitLastminute getLastminute() {
		return lastminute;
	}

	public void setLastminute(SubmitLastminute lastminute) {
		this.lastminute = lastminute;
	}

	public void setNeedPayPrice(String needPayPrice) {
		this.needPayPrice = needPayPrice;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPromo_code(String promo_code) {
		this.promo_code = promo_code;
	}

	public int getRoomNum() {
		return roomNum;
	}

	public void setRoomNum(int roomNum) {
		this.roomNum = roomNum;
	}

	public OrderContacts getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(OrderContacts userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Reads wifiSingleDay, which both setters write.
	 */
	public boolean isWifiSingleDay() {
		return wifiSingleDay;
	}

	/**
	 * Writes only wifiSingleDay: after setIsWifiSingleDay(true) and then setWifiSingleDay(false),
	 * isWifiSingleDay() returns false while the isWifiSingleDay field stays true.
	 */
	public void setWifiSingleDay(boolean wifiSingleDay) {
		this.wifiSingleDay = wifiSingleDay;
	}

	/**
	 * A separate nested type, not the user.TravellerBean that allSelect holds.
	 */
	public static class TravellerBean {
		public String DealCommonUtil;
	}

	public boolean isUpdateContact() {
		return isUpdateContact;
	}

	/**
	 * The setter name follows the is-prefixed field, while the getter is named isUpdateContact.
	 */
	public void setIsUpdateContact(boolean isUpdateContact) {
		this.isUpdateContact = isUpdateContact;
	}
}
