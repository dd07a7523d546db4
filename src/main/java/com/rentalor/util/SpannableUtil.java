/*
 * Builds styled text for text views: a size span and a colour span each cover the whole string,
 * and a bold span is added when asked.
 */
package com.rentalor.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class SpannableUtil {

	/** The whole text in the given size (dp) and colour, bold when asked. */
	public static SpannableString getSpannableTextByDp(String text, int sizeDp, int color, boolean bold) {
		SpannableString span = new SpannableString(text);
		// The true flag makes the size density-independent, so 14 means 14 dp, not 14 px.
		span.setSpan(new AbsoluteSizeSpan(sizeDp, true), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (bold) {
			span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span;
	}
}
