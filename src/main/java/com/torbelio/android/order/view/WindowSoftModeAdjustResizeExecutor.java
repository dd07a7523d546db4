/*
 * Listens to the global layouts of the activity's first content child. Each time the bottom of the
 * window's visible frame changes, it sets that child's height to the visible bottom if more than a
 * quarter of the root view's height is covered, and back to the full root height otherwise. The
 * caller starts this with addGlobalLayoutListener and stops it with removeGlobalLayoutListener.
 */
package com.torbelio.android.order.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Makes adjustResize work on a full-screen window: while the soft keyboard is up, the content
 * view is shortened to the visible part of the window.
 */
public class WindowSoftModeAdjustResizeExecutor {

    private final View mChildOfContent;
    private final ViewTreeObserver.OnGlobalLayoutListener mListener;
    private int mUsableHeightPrevious;

    public static WindowSoftModeAdjustResizeExecutor assistActivity(Activity activity) {
        return new WindowSoftModeAdjustResizeExecutor(activity);
    }

    private WindowSoftModeAdjustResizeExecutor(Activity activity) {
        // The child is read only once. If the activity has no content child yet, mChildOfContent
        // stays null, and adding or removing the listener then does nothing.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChildOfContent();
            }
        };
    }

    public void addGlobalLayoutListener() {
        if (mChildOfContent != null) {
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(mListener);
        }
    }

    public void removeGlobalLayoutListener() {
        if (mChildOfContent != null) {
            mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(mListener);
        }
    }

    private void resizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom;
        // Layout passes that leave the visible bottom unchanged do nothing, so the requestLayout
        // below does not keep resizing on each pass it causes itself.
        if (usableHeight != mUsableHeightPrevious) {
            int fullHeight = mChildOfContent.getRootView().getHeight();
            // More than a quarter of the screen hidden means the keyboard is showing.
            mChildOfContent.getLayoutParams().height = fullHeight - usableHeight > fullHeight / 4 ? usableHeight : fullHeight;
            mChildOfContent.requestLayout();
            mUsableHeightPrevious = usableHeight;
        }
    }
}
