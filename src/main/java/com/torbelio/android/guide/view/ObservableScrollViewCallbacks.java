package com.torbelio.android.guide.view;

/**
 * Told how a guide list scrolls, so that its screen can move its title and tabs along.
 */
public interface ObservableScrollViewCallbacks {

    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
