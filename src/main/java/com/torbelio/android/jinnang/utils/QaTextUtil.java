package com.torbelio.android.jinnang.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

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

    /**
     * The characters from start to end in the given colour and size (dp); a range outside the text
     * leaves it plain.
     */
    public static SpannableString getMatchSpannable(String text, int start, int end, int colorRes, int sizeDp) {
        SpannableString span = new SpannableString(TextUtil.filterNull(text));
        if (start >= 0 && start < end && end <= span.length()) {
            setColorSize(span, start, end, colorRes, sizeDp);
        }
        return span;
    }

    /**
     * A price text whose amount is marked as in "¥<em>399</em>起": the marks are dropped and the
     * amount takes the given colour and size (dp); without marks the text stays plain.
     */
    public static SpannableString getPriceSpanedWithAbsColorSize(String text, int colorRes, int sizeDp) {
        String str = TextUtil.filterNull(text);
        int from = str.indexOf("<em>");
        int to = from < 0 ? -1 : str.indexOf("</em>", from);
        if (to < 0) {
            return new SpannableString(str);
        }
        SpannableString span = new SpannableString(str.substring(0, from) + str.substring(from + 4, to) + str.substring(to + 5));
        if (to - from - 4 > 0) {
            setColorSize(span, from, to - 4, colorRes, sizeDp);
        }
        return span;
    }

    /**
     * A price text whose amount is marked as in "<em>399</em>元起": the marks are dropped and the
     * amount takes the given colour; without marks the whole text does.
     */
    public static SpannableString getPriceSpaned(String text, int colorRes) {
        return getPriceSpaned(text, colorRes, 1f);
    }

    /** As getPriceSpaned(text, colorRes), the text outside the amount at the given share of its size. */
    public static SpannableString getPriceSpaned(String text, int colorRes, float otherRelativeSize) {
        String str = TextUtil.filterNull(text);
        int from = str.indexOf("<em>");
        int to = from < 0 ? -1 : str.indexOf("</em>", from);
        if (to < 0) {
            from = 0;
            to = str.length() + 4;
        } else {
            str = str.substring(0, from) + str.substring(from + 4, to) + str.substring(to + 5);
        }
        SpannableString span = new SpannableString(str);
        span.setSpan(new ForegroundColorSpan(QaApplication.getExResources().getColor(colorRes)), from, to - 4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (otherRelativeSize != 1f) {
            span.setSpan(new RelativeSizeSpan(otherRelativeSize), 0, from, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new RelativeSizeSpan(otherRelativeSize), to - 4, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    private static void setColorSize(SpannableString span, int start, int end, int colorRes, int sizeDp) {
        span.setSpan(new ForegroundColorSpan(QaApplication.getExResources().getColor(colorRes)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The text up to its first match in the given colour: "¥399/晚" matched on "/" colours "¥399" (with
     * withMatch, "¥399/"); without the match the text stays plain.
     */
    /** The text up to and with its first match in the given colour: "周边：外滩" matched on "：" colours "周边：". */
    public static SpannableString getMatchSpannable(String text, String match, int colorRes) {
        return getMatchSpannable(text, match, colorRes, true);
    }

    public static SpannableString getMatchSpannable(String text, String match, int colorRes, boolean withMatch) {
        SpannableString span = new SpannableString(TextUtil.filterNull(text));
        int end = span.toString().indexOf(match);
        if (end > 0 || (end == 0 && withMatch)) {
            end += withMatch ? match.length() : 0;
            span.setSpan(new ForegroundColorSpan(QaApplication.getExResources().getColor(colorRes)), 0, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * The part from start up to the first match enlarged by proportion: "¥399/晚" from 1 to "/" enlarges
     * "399"; without the match, or with it before start, the text keeps its size.
     */
    public static SpannableString getMatchSizeSpannable(CharSequence text, int start, String match, float proportion) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        int end = span.toString().indexOf(match, start);
        if (start >= 0 && end > start) {
            span.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * As getMatchSizeSpannable, the part also bold when bold is set; the text's own spans (a colour) stay.
     */
    public static SpannableString getMatchSizeSpannableWithBold(SpannableString text, int start, String match, float proportion, boolean bold) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        int end = span.toString().indexOf(match, start);
        if (start >= 0 && end > start) {
            span.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold) {
                span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /**
     * The name a row shows: the Chinese one, or the original one when there is none.
     */
    public static String getLastName(String cnName, String enName) {
        return TextUtil.isNotEmpty(cnName) ? cnName : TextUtil.filterNull(enName);
    }

    /** A request tag of a page's action on one item (e.g. "PoiCateListActivity_9101"), so that a second tap while it runs is told apart. */
    public static String createCustomJoyHttpTag(String pageName, String itemId) {
        return pageName + "_" + itemId;
    }

    /** Opens the dialer on the number (the lastminute pages' way: a toast on a device without a phone). */
    public static void takeCall(android.content.Context context, String tel) {
        com.torbelio.android.lastminute.utils.QlTextUtil.takeCall(context, tel);
    }
}
