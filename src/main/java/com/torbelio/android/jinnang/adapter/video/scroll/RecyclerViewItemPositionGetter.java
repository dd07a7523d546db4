/*
 * Wraps a RecyclerView and its LinearLayoutManager, so the active-row calculator can walk the
 * attached child views and map each one to an adapter position.
 */
package com.torbelio.android.jinnang.adapter.video.scroll;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The rows that a RecyclerView shows now, and the adapter position of each.
 */
public class RecyclerViewItemPositionGetter {

    private final LinearLayoutManager mLayoutManager;
    private final RecyclerView mRecyclerView;

    public RecyclerViewItemPositionGetter(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        mLayoutManager = layoutManager;
        mRecyclerView = recyclerView;
    }

    /**
     * Counts attached child views only, not the adapter's items. Valid getChildAt indices run from
     * 0 to this count minus one.
     */
    public int getChildCount() {
        return mRecyclerView.getChildCount();
    }

    public View getChildAt(int index) {
        return mRecyclerView.getChildAt(index);
    }

    public int getPosition(View view) {
        // Returns RecyclerView.NO_POSITION for a view with no adapter position, which callers have
        // to skip.
        return mRecyclerView.getChildAdapterPosition(view);
    }

    public int getFirstVisiblePosition() {
        // A row counts as visible here even when only part of it is shown.
        return mLayoutManager.findFirstVisibleItemPosition();
    }

    public int getLastVisiblePosition() {
        return mLayoutManager.findLastVisibleItemPosition();
    }
}
