/*
 * Null-tolerant string checks: emptiness, equality by content, and whole-string regex matches for
 * numbers, mobile numbers and mail addresses.
 */
package com.ixletro.utils;

import java.util.regex.Pattern;

/**
 * Text checks and filters.
 */
public class TextUtil {

    /**
     * Exactly 11 ASCII digits with a leading 1, with no spaces or country prefix.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern MAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Plain decimals only: "-0.5" and "12" pass, while "+1", ".5", "1." and "1e3" fail.
     */
    private static final Pattern NUMERIC = Pattern.compile("^-?\\d+(\\.\\d+)?$");

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isEmptyTrim(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The text, or "" for null. */
    public static String filterNull(String text) {
        return text == null ? "" : text;
    }

    public static boolean isEquals(CharSequence a, CharSequence b) {
        // Compares contents, so a String and a StringBuilder holding the same characters are
        // equal, and two nulls are equal.
        return a == null ? b == null : b != null && a.toString().equals(b.toString());
    }

    /** Whether the text is a number equal to zero ("0", "0.00"); an empty or other text is not. */
    public static boolean isZero(String text) {
        if (!isNumeric(text)) {
            return false;
        }
        // "-0.0" also counts, because -0.0 == 0 holds for doubles.
        return Double.parseDouble(text.trim()) == 0;
    }

    public static boolean isNumeric(String text) {
        return text != null && NUMERIC.matcher(text.trim()).matches();
    }

    /** An 11-digit number starting with 1. */
    public static boolean isMobileSimple(String text) {
        // Unlike isNumeric, this does not trim, so surrounding spaces make the match fail.
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean checkMailFormat(String text) {
        return text != null && MAIL.matcher(text).matches();
    }
}
