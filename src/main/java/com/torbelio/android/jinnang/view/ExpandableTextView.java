/*
 * A vertical layout holding a title above a content text. The content is limited to FOLDED_LINES
 * lines with an ellipsis until a click on the layout flips mExpanded and lifts the limit. The next
 * click folds it again.
 */
package com.torbelio.android.jinnang.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title over a text that shows its first lines folded; a click unfolds the whole text, and the next folds it again.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    /**
     * The number of content lines shown while folded.
     */
    private static final int FOLDED_LINES = 3;

    private final TextView mTitleView;
    private final TextView mContentView;
    private boolean mExpanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(0xFF333333);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mContentView = new TextView(context);
        mContentView.setTextColor(0xFF666666);
        mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // When text is cut off while folded, the last visible line ends in an ellipsis.
        mContentView.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTitleView);
        addView(mContentView);
        setOnClickListener(this);
        // Applies the starting state, with mExpanded false, so a new view shows three lines.
        fold();
    }

    public void setText(String title, String content) {
        mTitleView.setText(title);
        mContentView.setText(content);
        // Empty or null content hides the text, leaving only the title.
        mContentView.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void onClick(View v) {
        // The whole layout is the click target, so a tap on the title also toggles the text.
        mExpanded = !mExpanded;
        fold();
    }

    private void fold() {
        // Integer.MAX_VALUE lifts the line limit when expanded.
        mContentView.setMaxLines(mExpanded ? Integer.MAX_VALUE : FOLDED_LINES);
    }
}
