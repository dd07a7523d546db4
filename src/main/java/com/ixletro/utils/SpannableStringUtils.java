/*
 * Builds one styled text in runs: append or setResourceId opens a run, the setters queue spans,
 * and flush lays the queue over that run when the next run opens or create is called. Spans
 * therefore always belong to the latest run. For example,
 * append("ab").setBold().append("cd").create() bolds only "ab".
 */
package com.ixletro.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import com.ixletro.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Styled text: each setter styles the text of the last append.
 */
public class SpannableStringUtils {

    public static class Builder {

        private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        /**
         * Where the latest run begins in mBuilder; each queued span runs from here to the current
         * end of the text.
         */
        private int mStart;
        /**
         * Spans waiting for the latest run; each flush empties it.
         */
        private final List<Object> mSpans = new ArrayList<>();

        public Builder append(CharSequence text) {
            // Closes the previous run first, so its spans end at the current length and never
            // cover the new text.
            flush();
            mStart = mBuilder.length();
            mBuilder.append(text);
            return this;
        }

        public Builder setFontSize(int size, boolean isDp) {
            mSpans.add(new AbsoluteSizeSpan(size, isDp));
            return this;
        }

        public Builder setClickSpan(android.text.style.ClickableSpan span) {
            mSpans.add(span);
            return this;
        }

        public Builder setBold() {
            mSpans.add(new StyleSpan(Typeface.BOLD));
            return this;
        }

        public Builder setForegroundColor(int color) {
            mSpans.add(new ForegroundColorSpan(color));
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            mSpans.add(new TypefaceSpan(typeface));
            return this;
        }

        /** Appends the drawable as an image with the ImageSpan alignment given. */
        /** An image of a drawable at the bottom of the line. */
        public Builder setResourceId(int resId) {
            return setResourceId(resId, ImageSpan.ALIGN_BOTTOM);
        }

        public Builder setResourceId(int resId, int verticalAlignment) {
            flush();
            mStart = mBuilder.length();
            // The image span is drawn in place of this single space, so any setter called next
            // also styles that space.
            mBuilder.append(" ");
            mSpans.add(new ImageSpan(BaseApplication.getContext(), resId, verticalAlignment));
            return this;
        }

        public SpannableStringBuilder create() {
            flush();
            // Returns the builder itself, so later appends on this Builder change the text already
            // returned.
            return mBuilder;
        }

        private void flush() {
            for (Object span : mSpans) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps a span from growing over text inserted later at
                // either of its ends.
                mBuilder.setSpan(span, mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mSpans.clear();
        }
    }
}
