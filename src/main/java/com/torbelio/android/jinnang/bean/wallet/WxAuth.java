/*
 * Holds three strings from an authorisation result: headimgurl, nickname and openid, each set and
 * read only through its accessors, with no checks.
 */
package com.torbelio.android.jinnang.bean.wallet;

public class WxAuth {
	private String headimgurl;
	private String nickname;
	private String openid;

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}
}
