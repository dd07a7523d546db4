package com.torbelio.android.lastminute.utils;

import com.rentalor.util.TokenUtil;

/**
 * The account check value (account_s) of the older sign-up and sign-in requests, the same value the newer requests send
 * (TokenUtil).
 */
public class MD5 {

	private static final MD5 INSTANCE = new MD5();

	public static MD5 getInstance() {
		return INSTANCE;
	}

	public String getAccountS(String account, String password) {
		return TokenUtil.createAccountToken(account, password);
	}
}
