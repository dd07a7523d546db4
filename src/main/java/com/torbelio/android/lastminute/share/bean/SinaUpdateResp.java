package com.torbelio.android.lastminute.share.bean;

/**
 * Weibo's answer to a posted status: the post's creation time once it is published, else the error fields.
 */
public class SinaUpdateResp extends SinaBaseInfo {

	private String created_at = "";

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
}
