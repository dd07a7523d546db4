/*
 * Holds one traveller's names, identity document, birth data and submit/modify values as strings,
 * along with two UI selection flags. As a PropertyToDictonary, it turns itself into an
 * OrderToPayUserMsgModule titled "旅客" with two display items, name and identity number, but only
 * when a first name is present.
 */
package com.torbelio.android.jinnang.bean.deal;

import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.activity.deal.order.submit.module.PropertyToDictonary;
import com.torbelio.android.jinnang.bean.deal.order.OrderToPayUserMessageItem;
import com.torbelio.android.jinnang.bean.deal.order.OrderToPayUserMsgModule;
import com.torbelio.android.jinnang.utils.DealCommonUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class TravellerBean implements Serializable, PropertyToDictonary {

	private String	id;
	private String	uid;
	private String	isadult;
	private String	sex;
	private String	firstname;
	private String	firstname_en;
	private String	lastname;
	private String	lastname_en;
	private String	identity_type;
	private String	identity_num;
	private String	identity_place;
	private String	identity_validity;
	private String	birth_place;
	private String	birthday;
	private String	submit;
	private String	submittime;
	private String	modify;
	private String	modifytime;
	/**
	 * These selection flags live beside the server fields and are serialized with them, because
	 * they are not transient.
	 */
	private boolean	isClick			= false;
	private boolean	isLastSelect;
	private String	nationnality;

	public void setIsLastSelect(boolean isLastSelect) {
		this.isLastSelect = isLastSelect;
	}

	public boolean isLastSelect() {
		return isLastSelect;
	}

	public void setIsClick(boolean isClick) {
		this.isClick = isClick;
	}

	public boolean isClick() {
		return isClick;
	}

	public void setNationnality(String nationnality) {
		this.nationnality = nationnality;
	}

	public String getNationnality() {
		return nationnality;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * The adult flag is kept as a String, so callers must compare text rather than test a boolean.
	 */
	public String getIsadult() {
		return isadult;
	}

	public void setIsadult(String isadult) {
		this.isadult = isadult;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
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

	public String getIdentity_type() {
		return identity_type;
	}

	public void setIdentity_type(String identity_type) {
		this.identity_type = identity_type;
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

	public String getIdentity_validity() {
		return identity_validity;
	}

	public void setIdentity_validity(String identity_validity) {
		this.identity_validity = identity_validity;
	}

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

	public String getSubmit() {
		return submit;
	}

	public void setSubmit(String submit) {
		this.submit = submit;
	}

	public String getSubmittime() {
		return submittime;
	}

	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}

	public String getModify() {
		return modify;
	}

	public void setModify(String modify) {
		this.modify = modify;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	@Override
	public OrderToPayUserMsgModule getPropertyDictonary() {
		OrderToPayUserMsgModule orderToPayUserMsgModule = null;
		if (isHaveData()) {
			orderToPayUserMsgModule = new OrderToPayUserMsgModule();
			orderToPayUserMsgModule.setModuleTitle("旅客");
			ArrayList<OrderToPayUserMessageItem> userMsgList = new ArrayList<OrderToPayUserMessageItem>();
			// For example, firstname "张", lastname "三", firstname_en "San" and lastname_en "Zhang"
			// give "张三 San/Zhang". With both English names null the result is "张三 /". firstname is
			// not null-checked here because isHaveData has already required it to be non-empty.
			String name = firstname + (lastname == null ? "" : lastname) + " " + (firstname_en == null ? "" : firstname_en) + "/" + (lastname_en == null ? "" : lastname_en);
			// The document label is looked up from identity_type, followed by a space and the
			// number. A null identity_num is concatenated as the text "null".
			String identityNum = DealCommonUtil.getIdentityNameById(identity_type) + " " + identity_num;
			// The first argument is a key ("name", "identityNum") and the second is the display
			// label shown beside the value.
			userMsgList.add(new OrderToPayUserMessageItem("name", "姓名", name));
			userMsgList.add(new OrderToPayUserMessageItem("identityNum", "证件号", identityNum));
			orderToPayUserMsgModule.setUserMsgList(userMsgList);
		}
		return orderToPayUserMsgModule;
	}

	@Override
	public boolean isHaveData() {

		// Only firstname decides presence. A traveller with every other field set but no first
		// name yields no module.
		return TextUtil.isNotEmpty(firstname);
	}

}
