/*
 * Holds an order id, an access token and a UserJsonBean of user details; all three stay null until
 * set.
 */
package com.torbelio.android.order.bean;

import com.torbelio.android.order.bean.user.UserJsonBean;

public class OrderInfoAfterPut {
	private String access_token;
	private String id;
	private UserJsonBean loginuserinfo;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public UserJsonBean getLoginuserinfo() {
		return loginuserinfo;
	}

	public void setLoginuserinfo(UserJsonBean loginuserinfo) {
		this.loginuserinfo = loginuserinfo;
	}
}
