/*
 * Holds a shop coupon's batchno, condition, coupon_price and effect_time, all as strings, and
 * reports itself to IDealDiscount consumers as item type 0.
 */
package com.torbelio.android.order.bean.coupon;

import com.torbelio.android.order.adapter.coupon.IDealDiscount;

public class ShopCouponInfo implements IDealDiscount {

	/**
	 * Returns the constant 0, while DealDetail.AppExclBean returns 1, so code holding a mixed list
	 * of IDealDiscount items can tell the two kinds apart by this value alone.
	 */
	@Override
	public int getItemType() {
		return 0;
	}

	private String batchno;
	private String condition;
	private String coupon_price;
	private String effect_time;

	public String getBatchno() {
		return batchno;
	}

	public void setBatchno(String batchno) {
		this.batchno = batchno;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getCoupon_price() {
		return coupon_price;
	}

	public void setCoupon_price(String coupon_price) {
		this.coupon_price = coupon_price;
	}

	public String getEffect_time() {
		return effect_time;
	}

	public void setEffect_time(String effect_time) {
		this.effect_time = effect_time;
	}
}
