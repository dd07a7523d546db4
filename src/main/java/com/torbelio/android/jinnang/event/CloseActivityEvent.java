package com.torbelio.android.jinnang.event;

/**
 * Asks an open page of the given type to close (the order detail once its refund was applied for).
 */
public class CloseActivityEvent {

    public enum PageType {
        ORDER_DETAIL
    }

    private final PageType mType;

    public CloseActivityEvent(PageType type) {
        mType = type;
    }

    public PageType getmType() {
        return mType;
    }
}
