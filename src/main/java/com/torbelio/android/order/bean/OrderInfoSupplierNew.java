package com.torbelio.android.order.bean;

public class OrderInfoSupplierNew {
	private String tel;

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
