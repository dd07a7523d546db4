/*
 * Holds the ordering user's English name and identity document as strings. Fields start as "" and
 * each setter passes its argument through StringUtil.nullToEmpty before storing, so getters return
 * fields directly. Instances form the user section of OrderInfoUserMessage.
 */
package com.torbelio.android.lastminute.bean.order;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

/**
 * 用户信息
 */
public class OrderUserInfo implements Serializable {

	/**
	 * The enclosing OrderInfoUserMessage serializes this object along with it, so keeping this UID
	 * fixed keeps earlier serialized forms readable.
	 */
	private static final long serialVersionUID = 10001L;

	private String user_firstname_en = "";// 英文姓
	private String user_lastname_en = "";// 英文名
	private String user_identity_type = "";// 证件类型
	private String user_identity_num = "";// 证件号码

	public String getUser_firstname_en() {
		return user_firstname_en;
	}

	public void setUser_firstname_en(String user_firstname_en) {
		this.user_firstname_en = StringUtil.nullToEmpty(user_firstname_en);
	}

	public String getUser_lastname_en() {
		return user_lastname_en;
	}

	public void setUser_lastname_en(String user_lastname_en) {
		this.user_lastname_en = StringUtil.nullToEmpty(user_lastname_en);
	}

	public String getUser_identity_type() {
		return user_identity_type;
	}

	public void setUser_identity_type(String user_identity_type) {
		this.user_identity_type = StringUtil.nullToEmpty(user_identity_type);
	}

	public String getUser_identity_num() {
		return user_identity_num;
	}

	public void setUser_identity_num(String user_identity_num) {
		this.user_identity_num = StringUtil.nullToEmpty(user_identity_num);
	}

}
