/*
 * Data holder for an access token, its expires_in value and its scope; scope has a setter but no
 * getter in this class.
 */
package com.torbelio.android.lastminute.bean;

public class AccessToken {
	private String access_token;
	private int expires_in;
	private String scope;

	public String getAccess_token() {
		return access_token;
	}

	public int getExpires_in() {
		return expires_in;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setExpires_in(int expires_in) {
		this.expires_in = expires_in;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}
}
