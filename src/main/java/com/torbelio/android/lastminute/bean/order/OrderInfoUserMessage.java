/*
 * Groups the sections of an order's user-entered data into one serializable object, each section
 * being its own bean or list of beans. Unlike the leaf beans, these fields have no default and the
 * getters add no null handling, so any section that was never set stays null and readers must
 * check each one before use. Getters and setters hand over the same object or list reference, so
 * edits made through a returned list show up here.
 */
package com.torbelio.android.lastminute.bean.order;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderInfoUserMessage implements Serializable {

	/**
	 * Java serialization writes every non-null field, so each object assigned here, including list
	 * elements, must itself be Serializable or writing throws NotSerializableException; the
	 * declared ArrayList type is itself serializable.
	 */
	private static final long serialVersionUID = 11002L;

	private OrderUserInfo user;
	private OrderPsInfo ps;
	private OrderCheckinInfo checkin;
	private OrderExpressInfo express;
	/**
	 * tourist and applicant can be null as well as empty, so a caller that only checks isEmpty()
	 * will throw on an order where the list was never set.
	 */
	private ArrayList<OrderTravellerInfo> tourist;// 出行人信息
	private ArrayList<OrderApplicantInfo> applicant;// 申请人信息

	private OrderBatchInfo batch;
	private OrderUseInfo use;

	private OrderDeviceInfo device;
	private OrderCommonInfo common;

	private OrderTakeInfo take;
	private OrderPickUpInfo pickup;// 接机
	private OrderSendOffInfo sendoff;// 送机

	public ArrayList<OrderTravellerInfo> getTourist() {
		return tourist;
	}

	public void setTourist(ArrayList<OrderTravellerInfo> tourist) {
		this.tourist = tourist;
	}

	public OrderExpressInfo getExpress() {
		return express;
	}

	public void setExpress(OrderExpressInfo express) {
		this.express = express;
	}

	public OrderUserInfo getUser() {
		return user;
	}

	public void setUser(OrderUserInfo user) {
		this.user = user;
	}

	public OrderTakeInfo getTake() {
		return take;
	}

	public void setTake(OrderTakeInfo take) {
		this.take = take;
	}

	public OrderPickUpInfo getPickup() {
		return pickup;
	}

	public void setPickup(OrderPickUpInfo pickup) {
		this.pickup = pickup;
	}

	public OrderSendOffInfo getSendoff() {
		return sendoff;
	}

	public void setSendoff(OrderSendOffInfo sendoff) {
		this.sendoff = sendoff;
	}

	public ArrayList<OrderApplicantInfo> getApplicant() {
		return applicant;
	}

	public void setApplicant(ArrayList<OrderApplicantInfo> applicant) {
		this.applicant = applicant;
	}

	public OrderDeviceInfo getDevice() {
		return device;
	}

	public void setDevice(OrderDeviceInfo device) {
		this.device = device;
	}

	public OrderCheckinInfo getCheckin() {
		return checkin;
	}

	public void setCheckin(OrderCheckinInfo checkin) {
		this.checkin = checkin;
	}

	public OrderUseInfo getUse() {
		return use;
	}

	public void setUse(OrderUseInfo use) {
		this.use = use;
	}

	public OrderBatchInfo getBatch() {
		return batch;
	}

	public void setBatch(OrderBatchInfo batch) {
		this.batch = batch;
	}

	public OrderPsInfo getPs() {
		return ps;
	}

	public void setPs(OrderPsInfo ps) {
		this.ps = ps;
	}

	public OrderCommonInfo getCommon() {
		return common;
	}

	public void setCommon(OrderCommonInfo common) {
		this.common = common;
	}

}
