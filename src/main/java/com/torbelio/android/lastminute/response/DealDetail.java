/*
 * Extends Deal with the extra fields a deal's detail view carries: image lists, how to order, a
 * discount code, booking notes and related deals. It is a plain holder of getters and setters with
 * no logic.
 */
package com.torbelio.android.lastminute.response;

import java.util.List;

public class DealDetail extends Deal {

	/**
	 * Values for orderType. ORDER_TYPE_LINK is 0, which is also the value of an unset int field,
	 * so a detail whose type was never set reads as a link order. ORDER_TYPE_CALL is 1.
	 */
	public static final int ORDER_TYPE_LINK = 0;
	public static final int ORDER_TYPE_CALL = 1;
	
	private static final long serialVersionUID = 5719867401252712734L;

	/**
	 * Array fields are stored and returned as the same reference, so a caller that edits a
	 * returned array changes this object.
	 */
	private String[] detailImage;
	
	private String[] detailImage180;
	
	private int orderType;
	
	private boolean loginVisible;
	
	private String discountCode;
	
	private String qyerUrl;
	
	private String userIf;
	
	private String dealInfo;
	
	private String[] orderInfo;// 预订注意事项
	
	/**
	 * Kept apart from orderInfo; nothing here ties the two arrays together by length or index.
	 */
	private String[] orderInfoText;
	
	/**
	 * Null until setRelatedDeal is called; the getter does not supply an empty list.
	 */
	private List<SimpleDeal> relatedDeal;
	
	public String getDiscountCode() {
		return discountCode;
	}

	public void setDiscountCode(String discountCode) {
		this.discountCode = discountCode;
	}

	public boolean isLoginVisible() {
		return loginVisible;
	}

	public void setLoginVisible(boolean loginVisible) {
		this.loginVisible = loginVisible;
	}

	public String[] getDetailImage() {
		return detailImage;
	}

	public void setDetailImage(String[] detailImage) {
		this.detailImage = detailImage;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public String getUserIf() {
		return userIf;
	}

	public void setUserIf(String userIf) {
		this.userIf = userIf;
	}

	public String getDealInfo() {
		return dealInfo;
	}

	public List<SimpleDeal> getRelatedDeal() {
		return relatedDeal;
	}

	public void setRelatedDeal(List<SimpleDeal> relatedDeal) {
		this.relatedDeal = relatedDeal;
	}

	public void setDealInfo(String dealInfo) {
		this.dealInfo = dealInfo;
	}

	public String[] getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String[] orderInfo) {
		this.orderInfo = orderInfo;
	}

	public String[] getOrderInfoText() {
		return orderInfoText;
	}

	public void setOrderInfoText(String[] orderInfoText) {
		this.orderInfoText = orderInfoText;
	}

	public String getQyerUrl() {
		return qyerUrl;
	}

	public void setQyerUrl(String qyerUrl) {
		this.qyerUrl = qyerUrl;
	}

	public String[] getDetailImage180() {
		return detailImage180;
	}

	public void setDetailImage180(String[] detailImage180) {
		this.detailImage180 = detailImage180;
	}
	
	
}
