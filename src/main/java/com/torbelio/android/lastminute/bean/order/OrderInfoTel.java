/*
 * Pairs the phone number shown to the user with the number actually dialled. Setters store values
 * unchanged and each getter passes its field through StringUtil.nullToEmpty, so normalization
 * happens at read time.
 */
package com.torbelio.android.lastminute.bean.order;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

/**
 * 手机号实体类
 */

public class OrderInfoTel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String show = "";// 显示号码
	private String call = "";// 拨打号码

	public String getShow() {
		return StringUtil.nullToEmpty(show);
	}

	public void setShow(String show) {
		this.show = show;
	}

	public String getCall() {
		return StringUtil.nullToEmpty(call);
	}

	public void setCall(String call) {
		this.call = call;
	}
}
