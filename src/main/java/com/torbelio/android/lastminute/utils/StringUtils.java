package com.torbelio.android.lastminute.utils;

import com.rentalor.util.TextUtil;

import java.util.Random;

/**
 * String helpers of the older request factory.
 */
public class StringUtils {

	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	/** A string of the given length of random letters and digits. */
	public static String getRandomString(int length) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/** A mainland mobile number (the booking pages take no other). */
	public static boolean isMobileNo(String mobile) {
		return TextUtil.isMobile(mobile);
	}
}
