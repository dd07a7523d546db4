package com.torbelio.android.order.bean.insurance;

public class InsuranceGuaranteeItem {
	private String money;
	private String title;

	public void setMoney(String money) {
		this.money = money;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
