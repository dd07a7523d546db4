package com.torbelio.android.jinnang.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.bean.post.CommentInfo;
import com.torbelio.android.lib.view.tablayout.TabLayout;

/**
 * Spans of the jinnang texts.
 */
public class QaTextSpanUtil {

    /** A post's source under its text: "来源：" and the link, in the link colour. */
    public static Spannable getUgcSourceSpannable(com.torbelio.android.jinnang.bean.post.UgcSource source) {
        String prefix = "来源：";
        SpannableString span = new SpannableString(prefix + source.getUrl());
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#1976d2")), prefix.length(), span.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * A comment preview: the author's name in bold, a colon, then the comment, all at the given
     * size in dp.
     */
    public static Spannable getUgcCommentTitle(CommentInfo comment, int textSizeDp) {
        String name = comment.getUsername() == null ? "" : comment.getUsername();
        SpannableString span = new SpannableString(name + "：" + comment.getContent());
        span.setSpan(new AbsoluteSizeSpan(textSizeDp, true), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * A plan's length, then its route in the smaller given size (px): "5天  北京-上海".
     */
    public static Spannable getUserPlanDayAndDescription(String day, String description, int descSizePx) {
        String dayText = day == null ? "" : day;
        String desc = description == null ? "" : description;
        SpannableString span = new SpannableString(dayText + "  " + desc);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, dayText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(descSizePx), dayText.length(), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * A count as the lists show numbers: in the app's number font, at the given size in dp.
     */
    public static Spannable getUserFontNum(Context context, String num, int textSizeDp) {
        SpannableString span = new SpannableString(num == null ? "" : num);
        span.setSpan(QaFontsUtil.getInstance(context).getNumTypefaceSpan(), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(textSizeDp, true), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * The title of the Biu (travel notes) tab: "Biu" at 16dp, bold while the tab is checked.
     */
    public static Spannable getSpanBiuSmall(FragmentActivity activity, boolean checked) {
        SpannableString span = new SpannableString("Biu");
        span.setSpan(new AbsoluteSizeSpan(16, true), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (checked) {
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Gives the Biu tab its title, checked or not; a missing tab is skipped.
     */
    public static void setCheckBiuTab(FragmentActivity activity, TabLayout.Tab tab, boolean checked) {
        if (tab != null) {
            tab.setText(getSpanBiuSmall(activity, checked));
        }
    }
    /**
     * A number in the app's number font (DIN), at the given size in dp: counts and amounts.
     */
    public static Spannable getDingFontNum(Context context, String num, int textSizeDp) {
        return getUserFontNum(context, num, textSizeDp);
    }

    /**
     * An amount of money in white: "¥" at 12dp, then the amount in the number font at 16dp.
     */
    public static Spannable getMoneyWhilte(Context context, String money) {
        String amount = money == null ? "" : money;
        SpannableString span = new SpannableString("¥" + amount);
        span.setSpan(new ForegroundColorSpan(Color.WHITE), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(QaFontsUtil.getInstance(context).getNumTypefaceSpan(), 1, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(16, true), 1, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * The title of a profile's Biu tab: "Biu" at 14dp, bold while the tab is checked.
     */
    public static Spannable getSpanBiu(Context context, boolean checked) {
        SpannableString span = new SpannableString("Biu");
        span.setSpan(new AbsoluteSizeSpan(14, true), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (checked) {
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * The text with the characters from start to end (e.g. a label such as "地址") at textSizeDp, in the colour of
     * colorResId, bold when asked; the rest as it is.
     */
    public static Spannable getTextSpanedNormal(String text, int start, int end, boolean bold, int textSizeDp, int colorResId) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        end = Math.min(end, span.length());
        if (start < end) {
            span.setSpan(new AbsoluteSizeSpan(textSizeDp, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(QaApplication.getContext().getResources().getColor(colorResId)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold) {
                span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
