/*
 * A named subclass of WalletDetail.IdentityinfoBean whose second constructor fills realname and
 * identity in one call.
 */
package com.torbelio.android.jinnang.bean.wallet;

public class Identityinfo extends WalletDetail.IdentityinfoBean {
	public Identityinfo() {
	}

	public Identityinfo(String realname, String identity) {
		this.realname = realname;
		this.identity = identity;
	}
}
