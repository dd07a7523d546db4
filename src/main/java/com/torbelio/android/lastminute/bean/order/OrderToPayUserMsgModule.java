/*
 * Pairs a module title with the list of user message items grouped under it when an order is
 * submitted.
 */
package com.torbelio.android.lastminute.bean.order;

import java.util.ArrayList;

/**
 * 提交订单->用户信息Module
 */
public class OrderToPayUserMsgModule {
	// module的标题
	private String moduleTitle = "";
	private ArrayList<OrderToPayUserMessageItem> userMsgList;

	public OrderToPayUserMsgModule() {
	}

	/**
	 * Stores both arguments as given, with no null check or copy, so a null title replaces the ""
	 * default and later edits to the passed list are visible through getUserMsgList.
	 */
	public OrderToPayUserMsgModule(String moduleTitle, ArrayList<OrderToPayUserMessageItem> userMsgList) {
		super();
		this.moduleTitle = moduleTitle;
		this.userMsgList = userMsgList;
	}

	public String getModuleTitle() {
		return moduleTitle;
	}

	public void setModuleTitle(String moduleTitle) {
		this.moduleTitle = moduleTitle;
	}

	public ArrayList<OrderToPayUserMessageItem> getUserMsgList() {
		return userMsgList;
	}

	public void setUserMsgList(ArrayList<OrderToPayUserMessageItem> userMsgList) {
		this.userMsgList = userMsgList;
	}


}
