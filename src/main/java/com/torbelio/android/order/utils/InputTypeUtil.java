/*
 * Builds InputFilters that keep only the typed or pasted characters matching a one-character
 * class, and checks the shape of an ID number: seventeen digits then a digit or X, or fifteen
 * digits.
 */
package com.torbelio.android.order.utils;

import android.text.InputFilter;

import java.util.regex.Pattern;

/**
 * Input filters of the traveller fields, and the check of a Chinese ID card number.
 */
public class InputTypeUtil {

    private static final Pattern ID_NO = Pattern.compile("^\\d{17}[\\dXx]$|^\\d{15}$");

    private static InputFilter only(final String regex) {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                String c = String.valueOf(source.charAt(i));
                if (c.matches(regex)) {
                    kept.append(c);
                }
            }
            // Returning null leaves the input unchanged. Otherwise only the kept characters go in,
            // so pasting "ab1" through the English filter inserts "ab".
            return kept.length() == end - start ? null : kept.toString();
        };
    }

    public static InputFilter getChineseInputFilter() {
        return only("[\\u4e00-\\u9fa5·]");
    }

    public static InputFilter getEnglishInputFilter() {
        return only("[A-Za-z /]");
    }

    public static InputFilter getEnglishNumberInputFilter() {
        return only("[A-Za-z0-9]");
    }

    public static boolean isIdNoPattern(String idNo) {
        return idNo != null && ID_NO.matcher(idNo).matches();
    }
}
