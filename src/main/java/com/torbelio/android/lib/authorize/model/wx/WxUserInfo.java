package com.torbelio.android.lib.authorize.model.wx;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * WeChat's user info of a signed-in user: the user's id (open id) and nickname.
 */
public class WxUserInfo {

	@JSONField(name = "openid")
	private String uid = "";
	private String nickname = "";

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
