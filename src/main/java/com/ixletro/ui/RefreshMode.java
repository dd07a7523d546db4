package com.ixletro.ui;

/**
 * How a list screen shows a request in progress: the frame's loading view, the swipe spinner, or the load-more footer.
 */
public enum RefreshMode {
    FRAME, SWIPE, LOADMORE
}
