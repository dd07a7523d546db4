/*
 * Each parser trims the text and catches every exception. Null text, which throws
 * NullPointerException, and empty, overflowing or non-numeric text all give the caller's default.
 */
package com.rentalor.util;

/**
 * Parses numbers from server text; a missing or malformed value gives the default.
 */
public class NumberUtil {

	public static int parseInt(String text, int defValue) {
		try {
			// " 42 " gives 42, while "3000000000" does not fit an int and gives the default.
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static long parseLong(String text, long defValue) {
		try {
			return Long.parseLong(text.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static float parseFloat(String text, float defValue) {
		try {
			return Float.parseFloat(text.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static double parseDouble(String text, double defValue) {
		try {
			return Double.parseDouble(text.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static int round(float value) {
		// Rounds half up: 2.5f gives 3, -2.5f gives -2.
		return Math.round(value);
	}
}
