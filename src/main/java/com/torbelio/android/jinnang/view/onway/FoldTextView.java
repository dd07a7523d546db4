package com.torbelio.android.jinnang.view.onway;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that shows its first lines folded and all of them after a toggle; a new text folds again.
 */
public class FoldTextView extends TextView {

    private static final int FOLDED_LINES = 3;
    private boolean mExpanded;

    public FoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(FOLDED_LINES);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        mExpanded = false;
        setMaxLines(FOLDED_LINES);
        super.setText(text, type);
    }

    public void toggle() {
        mExpanded = !mExpanded;
        setMaxLines(mExpanded ? Integer.MAX_VALUE : FOLDED_LINES);
    }
}
