/*
 * Offers null-tolerant string checks and conversions: emptiness, numeric forms, mail and mobile
 * number formats, and a width count that treats non-ASCII characters as double width. The patterns
 * are compiled once and reused. Each format check returns false on null or empty text instead of
 * throwing, while isZero counts blank text as zero.
 */
package com.rentalor.util;

import java.util.regex.Pattern;

public class TextUtil {

	private static final Pattern MAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/**
	 * Eleven digits, starting with 1 and a second digit from 3 to 9; MOBILE_SIMPLE below accepts
	 * any second digit.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence text) {
		return !isEmpty(text);
	}

	public static boolean isEmptyTrim(String text) {
		return text == null || text.trim().length() == 0;
	}

	public static boolean isEmptyText(String text) {
		// Blank text and "null" in any case with spaces around it, such as " NULL ", both count as
		// empty.
		return isEmptyTrim(text) || "null".equalsIgnoreCase(text.trim());
	}

	public static String filterNull(String text) {
		return text == null ? "" : text;
	}

	public static String nullToEmpty(String text) {
		return filterNull(text);
	}

	public static String filterEmpty(String text, String defText) {
		return isEmpty(text) ? defText : text;
	}

	/** Digits only. */
	public static boolean isNumeric(String text) {
		if (isEmpty(text)) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			// Character.isDigit also accepts digits of other scripts, not only 0 to 9.
			if (!Character.isDigit(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/** A decimal number, signed or not. */
	public static boolean isNumber(String text) {
		// "-1.5" passes, while "+1", ".5" and "1." fail.
		return isNotEmpty(text) && text.matches("-?\\d+(\\.\\d+)?");
	}

	/** Empty or a number equal to zero ("0", "0.00"). */
	public static boolean isZero(String text) {
		if (isEmptyTrim(text)) {
			return true;
		}
		try {
			// Any number equal to zero passes, so "0.00" and "-0" both give true, while "abc"
			// gives false.
			return Double.parseDouble(text.trim()) == 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static int parseInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean checkMailFormat(String text) {
		return isNotEmpty(text) && MAIL.matcher(text).matches();
	}

	public static boolean isMobile(String text) {
		return isNotEmpty(text) && MOBILE.matcher(text).matches();
	}

	public static boolean isMobileSimple(String text) {
		return isNotEmpty(text) && MOBILE_SIMPLE.matcher(text).matches();
	}

	/** Width in Chinese characters: one per non-ASCII char, one per two ASCII chars (rounded up). */
	public static int calculatePlaces(String text) {
		int en = calculatePlacesEn(text);
		// Rounds up: "ab中" counts 1+1+2 = 4 and gives 2, and "abc" counts 3 and also gives 2.
		return (en + 1) / 2;
	}

	/** Width in ASCII characters: two per non-ASCII char, one per ASCII char. */
	public static int calculatePlacesEn(String text) {
		if (text == null) {
			return 0;
		}
		int count = 0;
		for (int i = 0; i < text.length(); i++) {
			// Counts UTF-16 chars, so a character made of a surrogate pair counts 4.
			count += text.charAt(i) < 128 ? 1 : 2;
		}
		return count;
	}
}
