/*
 * Serializable holder for contact details: name, phone, email and a chat id. Phone, email and the
 * chat id pass through StringUtil.nullToEmpty when read. common_name is returned exactly as
 * stored, so a null set through setCommon_name reaches the caller unchanged.
 */
package com.torbelio.android.lastminute.bean.order;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

/**
 * 通信信息
 */
public class OrderCommonInfo implements Serializable {
	private static final long serialVersionUID = 11014L;
	
	private String common_name = "";
	private String common_phone = "";
	private String common_email = "";
	private String common_wechat= "";
	
	/**
	 * The only getter here without StringUtil.nullToEmpty.
	 */
	public String getCommon_name() {
		return common_name;
	}
	public void setCommon_name(String common_name) {
		this.common_name = common_name;
	}
	public String getCommon_phone() {
		return StringUtil.nullToEmpty(common_phone);
	}
	public void setCommon_phone(String common_phone) {
		this.common_phone = common_phone;
	}
	public String getCommon_email() {
		return StringUtil.nullToEmpty(common_email);
	}
	public void setCommon_email(String common_email) {
		this.common_email = common_email;
	}
	public String getCommon_wechat() {
		return StringUtil.nullToEmpty(common_wechat);
	}
	public void setCommon_wechat(String common_wechat) {
		this.common_wechat = common_wechat;
	}
	
	
}
