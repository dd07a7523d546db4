package com.torbelio.android.jinnang.adapter.base;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixletro.utils.DensityUtil;

/**
 * Spacing of a grid's cells (dp): space between the columns, space over each cell and space at
 * the grid's outer sides. Rows that filterMatchParent picks (a header, say) span the width and get
 * none.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private final int mTopSpace;
    private final int mEdgeSpace;

    public GridItemDecoration(int spaceDp, int topSpaceDp) {
        this(spaceDp, topSpaceDp, spaceDp);
    }

    public GridItemDecoration(int spaceDp, int topSpaceDp, int edgeSpaceDp) {
        mSpace = DensityUtil.dip2px(spaceDp);
        mTopSpace = DensityUtil.dip2px(topSpaceDp);
        mEdgeSpace = DensityUtil.dip2px(edgeSpaceDp);
    }

    /** True for a row that spans the width without spacing. */
    public boolean filterMatchParent(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (filterMatchParent(outRect, view, parent, state)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = 1;
        int column = 0;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        } else if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
            column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        // Each cell gives up an equal share of the two edges and the spaces between the columns:
        // the first column keeps the edge on its left, and each next one the space after the last.
        int share = (2 * mEdgeSpace + (spanCount - 1) * mSpace) / spanCount;
        int left = mEdgeSpace + column * (mSpace - share);
        outRect.set(left, mTopSpace, share - left, 0);
    }
}
