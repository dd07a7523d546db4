/*
 * Turns on the paint's fake bold in both constructors, so the text is drawn with a synthetic bold
 * whatever typeface applies.
 */
package com.torbelio.android.jinnang.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's text view in bold.
 */
public class QaBoldTextView extends QaTextView {

    public QaBoldTextView(Context context) {
        super(context);
        getPaint().setFakeBoldText(true);
    }

    public QaBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setFakeBoldText(true);
    }
}
