package com.torbelio.android.hotel.view.stickyLayoutManager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The vertical layout of a list of T's rows, whose top rows lie below a bar of the given height (px) that covers
 * the list.
 */
public class StickyHeadersLinearLayoutManager<T extends RecyclerView.Adapter> extends LinearLayoutManager {

    private float mStickyHeaderTranslationY;

    public StickyHeadersLinearLayoutManager(Context context) {
        super(context);
    }

    public void setStickyHeaderTranslationY(float translationY) {
        mStickyHeaderTranslationY = translationY;
    }
}
