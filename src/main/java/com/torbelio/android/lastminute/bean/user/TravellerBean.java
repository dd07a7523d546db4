/*
 * Serializable record of one traveller: first and last names with separate _en variants, birthday
 * and birth place, sex, nationality, an adult flag, and an identity document's type, number, place
 * and validity. Every field is a string with matching getter and setter. The accessor names keep
 * the fields' underscores, so property names follow the snake_case field names.
 */
package com.torbelio.android.lastminute.bean.user;

import java.io.Serializable;

public class TravellerBean implements Serializable {
	/**
	 * Fixed serialization version; changing it makes previously serialized travellers unreadable,
	 * failing with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String birth_place;
	private String birthday;
	private String firstname;
	private String firstname_en;
	private String id;
	private String identity_num;
	private String identity_place;
	private String identity_type;
	/**
	 * Held as a string like the birthday; no date format is checked here.
	 */
	private String identity_validity;
	/**
	 * isadult is a String, not a boolean, so its accessor is getIsadult rather than an is-prefixed
	 * boolean getter.
	 */
	private String isadult;
	private String lastname;
	private String lastname_en;
	/**
	 * The spelling nationnality is carried into getNationnality and setNationnality, so renaming
	 * the field changes the bean property name.
	 */
	private String nationnality;
	private String sex;

	public String getBirth_place() {
		return birth_place;
	}

	public void setBirth_place(String birth_place) {
		this.birth_place = birth_place;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getFirstname_en() {
		return firstname_en;
	}

	public void setFirstname_en(String firstname_en) {
		this.firstname_en = firstname_en;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIdentity_num() {
		return identity_num;
	}

	public void setIdentity_num(String identity_num) {
		this.identity_num = identity_num;
	}

	public String getIdentity_place() {
		return identity_place;
	}

	public void setIdentity_place(String identity_place) {
		this.identity_place = identity_place;
	}

	public String getIdentity_type() {
		return identity_type;
	}

	public void setIdentity_type(String identity_type) {
		this.identity_type = identity_type;
	}

	public String getIdentity_validity() {
		return identity_validity;
	}

	public void setIdentity_validity(String identity_validity) {
		this.identity_validity = identity_validity;
	}

	public String getIsadult() {
		return isadult;
	}

	public void setIsadult(String isadult) {
		this.isadult = isadult;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getLastname_en() {
		return lastname_en;
	}

	public void setLastname_en(String lastname_en) {
		this.lastname_en = lastname_en;
	}

	public String getNationnality() {
		return nationnality;
	}

	public void setNationnality(String nationnality) {
		this.nationnality = nationnality;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
