/*
 * Subclasses the compat text view without adding behaviour; each of the three constructors passes
 * straight to its parent, and QaBoldTextView builds on it.
 */
package com.torbelio.android.jinnang.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view.
 */
public class QaTextView extends AppCompatTextView {

    public QaTextView(Context context) {
        super(context);
    }

    public QaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
