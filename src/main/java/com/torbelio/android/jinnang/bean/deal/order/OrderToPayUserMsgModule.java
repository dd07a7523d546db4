package com.torbelio.android.jinnang.bean.deal.order;

import java.util.ArrayList;

/**
 * Groups user message items under a module title; the items are kept in an ArrayList of
 * OrderToPayUserMessageItem held by reference.
 */
public class OrderToPayUserMsgModule {
	private String moduleTitle;
	/**
	 * Null until set, so code that adds items must set a list first.
	 */
	private ArrayList<OrderToPayUserMessageItem> userMsgList;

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
