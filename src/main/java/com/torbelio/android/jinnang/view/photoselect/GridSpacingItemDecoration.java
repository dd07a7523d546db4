/*
 * Sets per-cell insets so that a grid of spanCount columns gets equal gaps and equal column
 * widths.
 */
package com.torbelio.android.jinnang.view.photoselect;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing (px) of a grid of spanCount columns: between the cells, and with includeEdge also
 * around the grid.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mSpacing;
    private final boolean mIncludeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        mSpanCount = spanCount;
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The view has no adapter position, so its offsets are left as they came in.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % mSpanCount;
        int edges = mIncludeEdge ? mSpanCount + 1 : mSpanCount - 1;
        // share is each cell's total horizontal inset, so every column loses the same width. For
        // example, 3 columns with spacing 12 and an edge give share 16 and left/right insets of
        // 12/4, 8/8 and 4/12, so each inner gap is 12.
        int share = mSpacing * edges / mSpanCount;
        int left = (mIncludeEdge ? mSpacing : 0) + column * (mSpacing - share);
        outRect.left = left;
        outRect.right = share - left;
        // With an edge, only the first row gets top spacing and every row gets bottom spacing;
        // without one, every row but the first gets top spacing.
        outRect.top = mIncludeEdge == (position < mSpanCount) ? mSpacing : 0;
        outRect.bottom = mIncludeEdge ? mSpacing : 0;
    }
}
