/*
 * Serializable holder for delivery details: receiver, phone, postal code and address. The receiver
 * is passed through StringUtil.nullToEmpty when read. Phone, mailcode and address are converted
 * when set and returned as stored. All four fields start as "" and only change through their
 * setters.
 */
package com.torbelio.android.lastminute.bean.order;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

/**
 * 快递寄送信息
 */
public class OrderExpressInfo implements Serializable {
	private static final long serialVersionUID = 10L;
	private String express_receiver = "";
	private String express_phone = "";
	private String express_mailcode = "";
	private String express_address = "";
	
	public OrderExpressInfo() {
	}
	
	/**
	 * The only field here converted on read; setExpress_receiver stores its argument as given.
	 */
	public String getExpress_receiver() {
		return StringUtil.nullToEmpty(express_receiver);
	}

	public void setExpress_receiver(String express_receiver) {
		this.express_receiver = express_receiver;
	}

	public String getExpress_phone() {
		return express_phone;
	}

	public void setExpress_phone(String express_phone) {
		this.express_phone = StringUtil.nullToEmpty(express_phone);
	}

	public String getExpress_mailcode() {
		return express_mailcode;
	}

	public void setExpress_mailcode(String express_mailcode) {
		this.express_mailcode = StringUtil.nullToEmpty(express_mailcode);
	}

	public String getExpress_address() {
		return express_address;
	}

	public void setExpress_address(String express_address) {
		this.express_address = StringUtil.nullToEmpty(express_address);
	}
}
