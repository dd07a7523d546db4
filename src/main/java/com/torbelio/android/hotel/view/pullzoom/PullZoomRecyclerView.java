package com.torbelio.android.hotel.view.pullzoom;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that fills this frame; the screen puts it in its swipe-refresh layout and works on the list within.
 */
public class PullZoomRecyclerView extends FrameLayout {

    private final RecyclerView mRecyclerView;

    public PullZoomRecyclerView(Context context) {
        super(context);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
