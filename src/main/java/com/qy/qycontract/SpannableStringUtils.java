/*
 * Collects spans between appends and applies them, on the next append or on create, to the range
 * from the start of the last appended text to the current end. create returns the builder's own
 * text, so appending afterwards changes that same text.
 */
package com.qy.qycontract;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Styled text for the contract dialog: each setter styles the text of the last append.
 */
public class SpannableStringUtils {

    public static class Builder {

        private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        private final List<Object> mSpans = new ArrayList<>();
        private int mStart;

        public Builder(Context context) {
        }

        public Builder append(CharSequence text) {
            flush();
            // flush has already applied the pending spans to the previous piece, so this start
            // marks only the new text. Example: append("A"), setForegroundColor(red), append("BC")
            // colours only the range 0..1.
            mStart = mBuilder.length();
            mBuilder.append(text);
            return this;
        }

        public Builder setForegroundColor(int color) {
            mSpans.add(new ForegroundColorSpan(color));
            return this;
        }

        public Builder setClickSpan(ClickableSpan span) {
            mSpans.add(span);
            return this;
        }

        public SpannableStringBuilder create() {
            flush();
            return mBuilder;
        }

        private void flush() {
            for (Object span : mSpans) {
                // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted later at either end of the range is
                // not styled.
                mBuilder.setSpan(span, mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mSpans.clear();
        }
    }
}
