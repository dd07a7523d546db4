package com.torbelio.android.jinnang.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;

/**
 * Deal prices sent as "¥<em>199</em>起": the marks are dropped and the amount is styled.
 */
public class PriceReplaceHtml {

    /** The amount in the deal price red at 20 dp; null for an empty text. */
    public static SpannableString getPriceSpaned(String allPrice) {
        return getPriceSpan(allPrice, 20, false);
    }

    /** The amount in the deal price red at 16 dp, bold; null for an empty text. */
    public static SpannableString getPriceSpanedForHomeSpecial(String allPrice) {
        return getPriceSpan(allPrice, 16, true);
    }

    /** Without a complete mark the whole text is the amount. */
    private static SpannableString getPriceSpan(String allPrice, int sizeDp, boolean bold) {
        if (TextUtil.isEmpty(allPrice)) {
            return null;
        }
        int start = allPrice.indexOf("<em>");
        int end = allPrice.replace("<em>", "").indexOf("</em>");
        String text = allPrice.replace("<em>", "").replace("</em>", "");
        if (start < 0 || end < start) {
            start = 0;
            end = text.length();
        }
        SpannableString msp = new SpannableString(text);
        msp.setSpan(new ForegroundColorSpan(QaApplication.getExResources().getColor(R.color.ql_deal_price_red)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            msp.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return msp;
    }
}
