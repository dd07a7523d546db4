package com.torbelio.android.jinnang.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.QaApplication;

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

    /**
     * The text with the part between the first start mark and the next end mark (both left plain)
     * in the given colour; without both marks the text stays plain.
     */
    public static SpannableString getMatchSpannable(String text, String start, String end, int colorRes) {
        SpannableString span = new SpannableString(TextUtil.filterNull(text));
        int from = span.toString().indexOf(start);
        int to = from < 0 ? -1 : span.toString().indexOf(end, from + start.length());
        if (to > from + start.length()) {
            int color = QaApplication.getExResources().getColor(colorRes);
            span.setSpan(new ForegroundColorSpan(color), from + start.length(), to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
