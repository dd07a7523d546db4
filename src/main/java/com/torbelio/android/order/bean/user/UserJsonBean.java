/*
 * Holds an access_token, a user_id and a newautouser flag.
 */
package com.torbelio.android.order.bean.user;

public class UserJsonBean {
	private String access_token;
	private boolean newautouser;
	private String user_id;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public boolean isnewautouser() {
		return newautouser;
	}

	/**
	 * The fastjson JSONField annotation binds this setter to the key "newautouser", so parsing
	 * fills the flag from that key, however the lowercase setter name would otherwise be read.
	 */
	@com.alibaba.fastjson.annotation.JSONField(name = "newautouser")
	public void setnewautouser(boolean newautouser) {
		this.newautouser = newautouser;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
