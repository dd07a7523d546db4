/*
 * Spaces the cells of a RecyclerView grid so every column keeps the same width: the Builder
 * collects an edge padding and the cell margins, and getItemOffsets splits them over the columns
 * of a GridLayoutManager, or over one column for any other layout manager.
 */
package com.ixletro.ui.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a grid: a margin between the cells and a padding along the list's edges.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final int mPaddingParent;
    private final int mHorizontalMargin;
    private final int mVerticalMargin;

    private ItemDecoration(Builder builder) {
        mPaddingParent = builder.paddingParent;
        mHorizontalMargin = builder.horizontalMargin;
        mVerticalMargin = builder.verticalMargin;
    }

    /**
     * The context is not read; the Builder takes its sizes in px as given.
     */
    public static Builder builder(Context context) {
        return new Builder();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        // Assumes every item takes one span, so the column comes from the adapter position alone.
        int column = position % spanCount;
        // Each cell takes an equal share of the edge paddings and the margins between cells.
        int total = 2 * mPaddingParent + (spanCount - 1) * mHorizontalMargin;
        int each = total / spanCount;
        // Trace with padding 16, margin 8 and 3 columns: total 48, each 16; left/right come to
        // 16/0, 8/8 and 0/16, so both edges get 16, each gap gets 8, and every cell loses 16 px of
        // width.
        outRect.left = mPaddingParent + column * mHorizontalMargin - column * each;
        outRect.right = each - outRect.left;
        // Only the first row gets the top padding; every cell, the last row too, gets the vertical
        // margin below it.
        outRect.top = position < spanCount ? mPaddingParent : 0;
        outRect.bottom = mVerticalMargin;
    }

    public static class Builder {
        private int paddingParent;
        private int horizontalMargin;
        private int verticalMargin;

        public Builder paddingParent(int padding) {
            paddingParent = padding;
            return this;
        }

        public Builder margin(int horizontal, int vertical) {
            horizontalMargin = horizontal;
            verticalMargin = vertical;
            return this;
        }

        public ItemDecoration build() {
            return new ItemDecoration(this);
        }
    }
}
