/*
 * Keeps the status of a paged list's footer and builds and refreshes its view. createView makes a
 * frame holding a progress bar and two texts, all centred on top of one another. convert shows the
 * one child that matches the status given to setLoadMoreStatus, and it finds the children by the
 * order createView adds them, so the two must change together.
 */
package com.ixletro.ui.extension.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The footer of a paged list: loading, failed (a tap retries), the end, or nothing.
 */
public class BaseLoadMoreView {

    /**
     * The four statuses. convert treats any value other than these four as it treats
     * STATUS_DEFAULT.
     */
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mStatus = STATUS_DEFAULT;
    /**
     * When true, the end status shows nothing instead of the end text.
     */
    private boolean mEndGone;

    public int getLoadMoreStatus() {
        return mStatus;
    }

    public void setLoadMoreStatus(int status) {
        mStatus = status;
    }

    public void setLoadMoreEndGone(boolean gone) {
        mEndGone = gone;
    }

    public boolean isLoadEndGone() {
        return mEndGone;
    }

    /** The footer view: a progress bar and the texts for a failure and the end. */
    public View createView(Context context, ViewGroup parent) {
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * context.getResources().getDisplayMetrics().density)));
        layout.addView(new ProgressBar(context), center());
        // Index 1 is the failure text and index 2, added next, is the end text; convert relies on
        // this order.
        layout.addView(text(context, "加载失败，点击重试"), center());
        layout.addView(text(context, "没有更多了"), center());
        return layout;
    }

    /** Shows the child of the current status: 0 loading, 1 failed, 2 end; nothing in the default status. */
    public void convert(View view) {
        ViewGroup group = (ViewGroup) view;
        // All three children are hidden first, so a status change never leaves two of them
        // showing.
        for (int i = 0; i < 3; i++) {
            group.getChildAt(i).setVisibility(View.GONE);
        }
        if (mStatus == STATUS_LOADING) {
            group.getChildAt(0).setVisibility(View.VISIBLE);
        } else if (mStatus == STATUS_FAIL) {
            group.getChildAt(1).setVisibility(View.VISIBLE);
        } else if (mStatus == STATUS_END && !mEndGone) {
            group.getChildAt(2).setVisibility(View.VISIBLE);
        }
    }

    private static FrameLayout.LayoutParams center() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(0xff999999);
        return view;
    }
}
