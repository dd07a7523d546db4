package com.torbelio.android.hotel.adapter.provider;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * The tab row of the hotel pages, which scrolls its list to the part a tab stands for.
 */
public class HotelDetailTabProvider {

    /**
     * Scrolls smoothly until the target row stands at the top of the list, moved by the offset (px).
     */
    public static class TopSmoothScroller extends LinearSmoothScroller {

        private int mOffset;

        public TopSmoothScroller(Context context) {
            super(context);
        }

        public void setOffset(int offset) {
            mOffset = offset;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference) + mOffset;
        }
    }
}
