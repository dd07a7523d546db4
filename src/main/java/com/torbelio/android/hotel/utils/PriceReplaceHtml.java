package com.torbelio.android.hotel.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.ixletro.utils.TextUtil;

/**
 * Prices as the hotel pages show them: "¥ " then the amount, large and bold, both in the price colour. The
 * server may mark the amount as "<em>399</em>"; the marks are dropped.
 */
public class PriceReplaceHtml {

    private static final int PRICE_COLOR = Color.parseColor("#FF3E6A");

    public static SpannableStringBuilder getPriceSSB(String price) {
        SpannableStringBuilder ssb = new SpannableStringBuilder("¥ ");
        ssb.setSpan(new AbsoluteSizeSpan(13, true), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = ssb.length();
        ssb.append(TextUtil.filterNull(price).replace("<em>", "").replace("</em>", ""));
        ssb.setSpan(new AbsoluteSizeSpan(22, true), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(PRICE_COLOR), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
