package com.torbelio.android.jinnang.utils;

import com.rentalor.util.TextUtil;

/**
 * Text formatting shared by the jinnang lists.
 */
public class QaTextUtil {

    /**
     * A count as the lists show it, in the app's short style: over 10000 in "w" (e.g. 25000 is
     * "2w"), over 1000 in "k" (e.g. 3400 is "3k"); smaller counts and text that is no number are
     * shown as given.
     */
    public static String formatNum(String num) {
        if (TextUtil.isEmpty(num)) {
            return "0";
        }
        long count;
        try {
            count = Long.parseLong(num.trim());
        } catch (NumberFormatException e) {
            return num;
        }
        if (count > 10000) {
            return (count / 10000) + "w";
        } else if (count > 1000) {
            return (count / 1000) + "k";
        }
        return String.valueOf(count);
    }

    /** A price as the server marks it up ("<em>1999</em>元起") in plain text ("1999元起"). */
    public static String replaceHtmlPrice(String price) {
        return TextUtil.filterNull(price).replace("<em>", "").replace("</em>", "");
    }
}
