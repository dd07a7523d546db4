package com.torbelio.android.jinnang.adapter.base;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Spacing of the two-column post feed (staggered grid), in dp: the outer edges get the full space,
 * the gap between the columns the same, split between its two sides. Header rows (the first ones
 * given) and full-width rows get none.
 */
public class PostItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpaceDp;
    private final int mHeaderCount;

    public PostItemDecoration(int spaceDp) {
        this(spaceDp, 0);
    }

    public PostItemDecoration(int spaceDp, int headerCount) {
        mSpaceDp = spaceDp;
        mHeaderCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position < mHeaderCount
                || !(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (lp.isFullSpan()) {
            return;
        }
        int space = Math.round(mSpaceDp * view.getResources().getDisplayMetrics().density);
        boolean left = lp.getSpanIndex() == 0;
        outRect.set(left ? space : space / 2, 0, left ? space / 2 : space, space);
    }
}
