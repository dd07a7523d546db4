/*
 * Holds one supplier's name, contact, service time and id as strings. Each field starts as "" and
 * setters store what they receive unchanged; every getter passes the field through
 * StringUtil.nullToEmpty, so normalization happens when a value is read, not when it is stored.
 */
package com.torbelio.android.lastminute.bean.order;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

public class OrderInfoSupplierNew implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name = "";// 供应商名称
	private String tel = "";// 联系方式
	private String time = "";// 服务时间
	private String sid = "";// 供应商id

	public String getName() {
		return StringUtil.nullToEmpty(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return StringUtil.nullToEmpty(tel);
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTime() {
		return StringUtil.nullToEmpty(time);
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSid() {
		return StringUtil.nullToEmpty(sid);
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}
