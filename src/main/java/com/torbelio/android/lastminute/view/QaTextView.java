/*
 * TextView subclass adding no behavior of its own. Both constructors pass their arguments straight
 * to TextView.
 */
package com.torbelio.android.lastminute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class QaTextView extends TextView {

    public QaTextView(Context context) {
        super(context);
    }

    public QaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
