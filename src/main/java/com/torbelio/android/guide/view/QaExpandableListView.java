/*
 * Forwards the touches and scroll offsets of an expandable list to ObservableScrollViewCallbacks,
 * and controls whether an outer view group may take the touch. onTouchEvent records press, drag
 * and release, and on each move decides whether the interception group may intercept. onScroll
 * estimates a scroll offset from the first visible row and derives the last scroll direction from
 * it. onUpOrCancelMotionEvent receives that direction when the finger lifts.
 */
package com.torbelio.android.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An expandable list that tells its callbacks how it scrolls, and that lets the enclosing pager
 * take the touch once the list is at its top and is pulled further down.
 */
public class QaExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private ObservableScrollViewCallbacks mCallbacks;
    private ViewGroup mTouchInterceptionViewGroup;
    /**
     * Reset to true on every press and cleared after the next onScroll, so callbacks can tell the
     * first scroll of each gesture.
     */
    private boolean mFirstScroll = true;
    private boolean mDragging;
    private float mLastY;
    /**
     * The offset from the previous onScroll, compared with the new one to set the direction.
     */
    private int mLastScrollY;
    /**
     * STOP until the list first moves. Equal offsets keep the previous direction.
     */
    private ScrollState mScrollState = ScrollState.STOP;

    public QaExpandableListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public QaExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        mTouchInterceptionViewGroup = viewGroup;
    }

    /** Back to the first row. */
    public void setFirst() {
        setSelection(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mDragging = true;
                mFirstScroll = true;
                if (mCallbacks != null) {
                    mCallbacks.onDownMotionEvent();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                boolean pullingDown = ev.getY() > mLastY;
                mLastY = ev.getY();
                if (mTouchInterceptionViewGroup != null) {
                    // At the top, a pull down belongs to the pager around the list.
                    boolean atTop = !canScrollVertically(-1);
                    // Interception is allowed only at the top while the finger moves down. Any
                    // other move disallows it for the ancestors, so the list keeps scrolling its
                    // own content.
                    mTouchInterceptionViewGroup.requestDisallowInterceptTouchEvent(!(atTop && pullingDown));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mCallbacks != null) {
                    mCallbacks.onUpOrCancelMotionEvent(mScrollState);
                }
                break;
        }
        // Every event still reaches the list itself, so normal scrolling and group expansion keep
        // working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With no rows there is no first child to measure.
        if (mCallbacks == null || getChildCount() == 0) {
            return;
        }
        View first = getChildAt(0);
        // Treats every row as tall as the first visible one. Example: firstVisibleItem 3, height
        // 100 and top -40 give 3*100+40 = 340. Rows of other heights make this an estimate.
        int scrollY = firstVisibleItem * first.getHeight() - first.getTop();
        if (scrollY > mLastScrollY) {
            mScrollState = ScrollState.UP;
        } else if (scrollY < mLastScrollY) {
            mScrollState = ScrollState.DOWN;
        }
        mLastScrollY = scrollY;
        mCallbacks.onScrollChanged(scrollY, mFirstScroll, mDragging);
        mFirstScroll = false;
    }
}
