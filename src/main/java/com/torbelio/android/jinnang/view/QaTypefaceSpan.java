package com.torbelio.android.jinnang.view;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws its text in the given typeface (e.g. the number font); a null typeface leaves the text as it is.
 */
public class QaTypefaceSpan extends MetricAffectingSpan {

    private final Typeface mTypeface;

    public QaTypefaceSpan(Typeface typeface) {
        mTypeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        if (mTypeface != null) {
            paint.setTypeface(mTypeface);
        }
    }
}
