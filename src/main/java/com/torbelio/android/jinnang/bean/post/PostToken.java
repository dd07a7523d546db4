/*
 * Holds a token with its expiry string and a key array. getKey hands back the very array that
 * setKey stored, not a copy.
 */
package com.torbelio.android.jinnang.bean.post;

public class PostToken {
	private String expire_at;
	private String[] key;
	private String token;

	public String getExpire_at() {
		return expire_at;
	}

	public void setExpire_at(String expire_at) {
		this.expire_at = expire_at;
	}

	public String[] getKey() {
		return key;
	}

	public void setKey(String[] key) {
		this.key = key;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
