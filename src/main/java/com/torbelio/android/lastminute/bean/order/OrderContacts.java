/*
 * Serializable holder for an order's contact person: name, email, phone, comment, a weixin id and
 * an international dialling code. getUserName is an alias that goes through getName. isEmpty
 * treats the contact as blank only when name, phone, email and weixin_id all test blank or empty.
 * comment and nationcode are not consulted.
 */
package com.torbelio.android.lastminute.bean.order;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

/**
 * 订单联系人
 */
public class OrderContacts implements Serializable {
	/**
	 * No serialVersionUID is declared, so the runtime derives one from the class structure and
	 * adding or renaming members changes it.
	 */
	private String name = "";
	private String email = "";
	private String phone = "";
	private String comment = "";
	private String weixin_id = "";
	private String nationcode = "";//国际电话
	public String getNationcode() {
		return nationcode;
	}

	/**
	 * nationcode is converted when set and returned as stored, unlike name, email and phone, which
	 * are converted when read.
	 */
	public void setNationcode(String nationcode) {
		this.nationcode = StringUtil.nullToEmpty(nationcode);
	}

	public void setWeixin_id(String weixin_id) {
		this.weixin_id = weixin_id;
	}

	public String getWeixin_id() {
		return weixin_id;
	}

	public String getUserName() {
		return getName();
	}

	public String getName() {
		return StringUtil.nullToEmpty(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return StringUtil.nullToEmpty(email);
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return StringUtil.nullToEmpty(phone);
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getComment() {
		return StringUtil.nullToEmpty(comment);
	}
	
	/**
	 * Uses the raw fields, not the getters. weixin_id is tested with StringUtil.isEmpty and the
	 * other three with StringUtil.isBlank. A contact with only comment or nationcode filled in
	 * still counts as empty.
	 */
	public boolean isEmpty(){
		return StringUtil.isBlank(name) 
				&& StringUtil.isBlank(phone)
				&& StringUtil.isBlank(email)
				&& StringUtil.isEmpty(weixin_id);
	}

}
