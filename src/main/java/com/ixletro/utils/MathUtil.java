/*
 * Parses numbers and returns the default for null, blank or malformed text.
 */
package com.ixletro.utils;

/**
 * Number parsing with a default for null or malformed text.
 */
public class MathUtil {

    public static int parseInt(String text, int defValue) {
        try {
            // trim lets " 42 " parse as 42; a null text throws NullPointerException, which is
            // caught below like a NumberFormatException, so "4.2" or null gives defValue.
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
}
