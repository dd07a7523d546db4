/*
 * Holds one insured person's details as strings: name and name_en, birthday, identity_type and
 * identity_num, phone, email and country_code. It is Serializable with a fixed serialVersionUID,
 * so serialized instances stay readable after a recompile as long as field changes stay
 * compatible.
 */
package com.torbelio.android.order.bean.insurance;

import java.io.Serializable;

public class InsuredPeopleInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * birthday is a plain string; no format is checked or parsed here.
	 */
	private String birthday;
	private String country_code;
	private String email;
	private String identity_num;
	/**
	 * identity_type and identity_num are separate strings, and nothing here checks that the number
	 * fits the type.
	 */
	private String identity_type;
	private String name;
	private String name_en;
	private String phone;

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCountry_code() {
		return country_code;
	}

	public void setCountry_code(String country_code) {
		this.country_code = country_code;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIdentity_num() {
		return identity_num;
	}

	public void setIdentity_num(String identity_num) {
		this.identity_num = identity_num;
	}

	public String getIdentity_type() {
		return identity_type;
	}

	public void setIdentity_type(String identity_type) {
		this.identity_type = identity_type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName_en() {
		return name_en;
	}

	public void setName_en(String name_en) {
		this.name_en = name_en;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
