package com.torbelio.android.jinnang.bean.deal.order;

public class OrderPayInfo {
	private String des;
	private String is_payable;
	private String msg;

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getIs_payable() {
		return is_payable;
	}

	public void setIs_payable(String is_payable) {
		this.is_payable = is_payable;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
