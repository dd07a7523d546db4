package com.rentalor.util;

/**
 * The account check value sent with a sign-in or sign-up: the MD5 of account and password, so the server can see
 * that both arrived as sent.
 */
public class TokenUtil {

	public static String createAccountToken(String account, String password) {
		return MD5Util.md5(TextUtil.filterNull(account) + TextUtil.filterNull(password));
	}
}
