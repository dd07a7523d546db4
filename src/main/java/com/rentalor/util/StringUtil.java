package com.rentalor.util;

import android.text.Editable;

public class StringUtil {

	public static boolean isEmpty(CharSequence text) {
		return TextUtil.isEmpty(text);
	}

	public static boolean isNotEmpty(CharSequence text) {
		return TextUtil.isNotEmpty(text);
	}

	public static boolean isNullOrEmpty(String text) {
		return TextUtil.isEmpty(text);
	}

	public static boolean isBlank(CharSequence text) {
		return text == null || text.toString().trim().length() == 0;
	}

	public static boolean hasText(String text) {
		return !isBlank(text);
	}

	public static boolean isEmptyText(String text) {
		return TextUtil.isEmptyText(text);
	}

	public static String nullToEmpty(String text) {
		return text == null ? "" : text;
	}

	public static String filterNull(String text) {
		return nullToEmpty(text);
	}

	public static String nullToDefault(String text, String defText) {
		return text == null ? defText : text;
	}

	/** Null and the text "null" become empty; other text is trimmed. */
	public static String clean(String text) {
		if (text == null || "null".equalsIgnoreCase(text.trim())) {
			return "";
		}
		return text.trim();
	}

	public static boolean isEmail(String text) {
		return TextUtil.checkMailFormat(text);
	}

	public static boolean isPhoneNumber(String text) {
		return TextUtil.isMobile(text);
	}

	/** An id that names a record: a positive number. */
	public static boolean isValidId(String id) {
		return TextUtil.isNumeric(id) && Long.parseLong(id) > 0;
	}

	/** Words as counted for a post: one per Chinese character, one per two other characters. */
	public static int getWordCount(Editable text) {
		return text == null ? 0 : TextUtil.calculatePlaces(text.toString());
	}
}
