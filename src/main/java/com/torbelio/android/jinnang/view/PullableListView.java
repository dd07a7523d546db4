package com.torbelio.android.jinnang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list inside a PullableLayout: it tells whether it stands at its first or its last row, where a
 * further pull starts the layout's pull.
 */
public class PullableListView extends ListView {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAtTop() {
        return getCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0) != null
                && getChildAt(0).getTop() >= getPaddingTop());
    }

    public boolean isAtBottom() {
        if (getCount() == 0) {
            return true;
        }
        android.view.View last = getChildAt(getChildCount() - 1);
        return getLastVisiblePosition() == getCount() - 1 && last != null
                && last.getBottom() <= getHeight() - getPaddingBottom();
    }
}
