package com.torbelio.payment;

/**
 * Text checks of the payment module.
 */
public class TextUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isEmptyTrim(String s) {
        return s == null || s.trim().length() == 0;
    }
}
