/*
 * Holds one traveller's record: two flags, ids, adult/child marker, sex, names in plain and _en
 * forms, nationality, identity document details, birth data and fields for who submitted and last
 * modified it. Unlike most order beans, the string fields have no "" default and no
 * StringUtil.nullToEmpty handling, so every getter returns null until its setter runs. Lists of
 * these instances form the tourist section of OrderInfoUserMessage.
 */
package com.torbelio.android.lastminute.bean.order;

import java.io.Serializable;

/**
 * 出行人信息实体类
 */

public class OrderTravellerInfo implements Serializable {

	/**
	 * isClick starts false explicitly; isLastSelect below has no initializer and also starts false
	 * by Java default, so both flags read false on a fresh instance.
	 */
	private boolean isClick = false;
	
	/**
	 * Fields and accessors are interleaved in this class; declaration position has no effect on
	 * behavior because instance fields are initialized before any method can run.
	 */
	public void setIsLastSelect(boolean isLastSelect) {
		this.isLastSelect = isLastSelect;
	}

	public boolean isLastSelect() {
		return isLastSelect;
	}

	/**
	 * Neither boolean is transient, so both flag values are part of the serialized form and are
	 * restored with the object.
	 */
	private boolean isLastSelect;
	
	public void setIsClick(boolean isClick) {
		this.isClick = isClick;
	}
	
	public boolean isClick() {
		return isClick;
	}
	
	public String getTourist_id() {
		return tourist_id;
	}

	public void setTourist_id(String tourist_id) {
		this.tourist_id = tourist_id;
	}

	/**
	 * The id and uid are plain strings with no format check, and equals is not overridden, so two
	 * instances with the same id are still different objects to collections.
	 */
	private String tourist_id;// 常用联系人id

	private String tourist_uid;// 用户id

	public String getTourist_uid() {
		return tourist_uid;
	}

	public void setTourist_uid(String tourist_uid) {
		this.tourist_uid = tourist_uid;
	}

	/**
	 * Stored as whatever text is supplied; this class does not restrict it to particular values.
	 */
	private String tourist_isadult;// 成人或儿童

	public String getTourist_isadult() {
		return tourist_isadult;
	}

	public void setTourist_isadult(String tourist_isadult) {
		this.tourist_isadult = tourist_isadult;
	}

	private String tourist_sex;// 性别

	public String getTourist_sex() {
		return tourist_sex;
	}

	public void setTourist_sex(String tourist_sex) {
		this.tourist_sex = tourist_sex;

	}

	private String tourist_firstname;// 姓

	public String getTourist_firstname() {
		return tourist_firstname;
	}

	public void setTourist_firstname(String tourist_firstname) {
		this.tourist_firstname = tourist_firstname;
	}

	private String tourist_firstname_en;// 姓英文

	public String getTourist_firstname_en() {
		return tourist_firstname_en;
	}

	public void setTourist_firstname_en(String tourist_firstname_en) {
		this.tourist_firstname_en = tourist_firstname_en;
	}

	private String tourist_lastname;// 名
	/**
	 * Declared next to tourist_lastname, but its accessors come before those of tourist_lastname.
	 */
	private String tourist_nationnality;// 国籍

	public String getTourist_nationnality() {
		return tourist_nationnality;
	}

	public void setTourist_nationnality(String tourist_nationnality) {
		this.tourist_nationnality = tourist_nationnality;
	}

	public String getTourist_lastname() {
		return tourist_lastname;
	}

	public void setTourist_lastname(String tourist_lastname) {
		this.tourist_lastname = tourist_lastname;
	}

	private String tourist_lastname_en;// 名英文

	public String getTourist_lastname_en() {
		return tourist_lastname_en;
	}

	public void setTourist_lastname_en(String tourist_lastname_en) {
		this.tourist_lastname_en = tourist_lastname_en;
	}

	private String tourist_identity_type;// 证件类型

	public String getTourist_identity_type() {
		return tourist_identity_type;
	}

	public void setTourist_identity_type(String tourist_identity_type) {
		this.tourist_identity_type = tourist_identity_type;
	}

	/**
	 * Identity number, place and validity are all free strings; no format check is applied when
	 * they are stored or returned.
	 */
	private String tourist_identity_num;// 证件号

	public String getTourist_identity_num() {
		return tourist_identity_num;
	}

	public void setTourist_identity_num(String tourist_identity_num) {
		this.tourist_identity_num = tourist_identity_num;
	}

	private String tourist_identity_place;// 证件签发地

	public String getTourist_identity_place() {
		return tourist_identity_place;
	}

	public void setTourist_identity_place(String tourist_identity_place) {
		this.tourist_identity_place = tourist_identity_place;
	}

	private String tourist_identity_validity;// 证件有效期

	public String getTourist_identity_validity() {
		return tourist_identity_validity;
	}

	public void setTourist_identity_validity(String tourist_identity_validity) {
		this.tourist_identity_validity = tourist_identity_validity;
	}

	private String tourist_birth_place;// 出生地

	public String getTourist_birth_place() {
		return tourist_birth_place;
	}

	public void setTourist_birth_place(String tourist_birth_place) {
		this.tourist_birth_place = tourist_birth_place;
	}

	/**
	 * Birthday is a string, so date parsing and validation fall to whoever reads it.
	 */
	private String tourist_birthday;// 出生日期

	public String getTourist_birthday() {
		return tourist_birthday;
	}

	public void setTourist_birthday(String tourist_birthday) {
		this.tourist_birthday = tourist_birthday;
	}
	
	

	/**
	 * These four fields follow the same pattern as the rest: no default, raw storage, null until
	 * set.
	 */
	private String tourist_submit;// 提交人
	private String tourist_submittime;// 提交时间
	private String tourist_modify;// 最后的修改人
	private String tourist_modifytime;// 最后修改时间

	public String getTourist_submit() {
		return tourist_submit;
	}

	public void setTourist_submit(String tourist_submit) {
		this.tourist_submit = tourist_submit;
	}

	public String getTourist_submittime() {
		return tourist_submittime;
	}

	public void setTourist_submittime(String tourist_submittime) {
		this.tourist_submittime = tourist_submittime;
	}

	public String getTourist_modify() {
		return tourist_modify;
	}

	public void setTourist_modify(String tourist_modify) {
		this.tourist_modify = tourist_modify;
	}

	public String getTourist_modifytime() {
		return tourist_modifytime;
	}

	public void setTourist_modifytime(String tourist_modifytime) {
		this.tourist_modifytime = tourist_modifytime;
	}




}
