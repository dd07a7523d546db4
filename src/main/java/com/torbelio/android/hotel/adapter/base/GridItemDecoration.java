/*
 * Gives items of a two-column staggered grid equal outer margins and an equal gap between columns,
 * using sizes passed through DensityUtil.dip2px in the constructors; getItemOffsets applies them
 * unless the filterMatchParent hook opts an item out.
 */
package com.torbelio.android.hotel.adapter.base;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixletro.utils.DensityUtil;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int space = 0;
    private int spaceTop = 0;
    private int headCount = 0;

    public GridItemDecoration(int space) {
        this.space = DensityUtil.dip2px(space);
    }

    public GridItemDecoration(int space, int headCount) {
        this.space = DensityUtil.dip2px(space);
        this.headCount = headCount;
    }

    public GridItemDecoration(int space, int headCount, int spaceTop) {
        this.space = DensityUtil.dip2px(space);
        this.headCount = headCount;
        this.spaceTop = DensityUtil.dip2px(spaceTop);
    }

    /**
     * Subclasses can return true to make getItemOffsets return early and leave that item's offsets
     * untouched.
     */
    public boolean filterMatchParent(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (filterMatchParent(outRect, view, parent, state)) {
            return;
        }
        //瀑布流中所在的列
        int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        // The cast above needs a StaggeredGridLayoutManager's params; a spaceTop of zero falls
        // back to space.
        outRect.top = spaceTop == 0 ? space : spaceTop;

        // With space 10, column 0 gets left 10 and right 5, and column 1 gets left 5 and right 10,
        // so the middle gap is also 10.
        if (spanIndex == 0) {
            outRect.left = space;
            outRect.right = space / 2;
        } else {
            outRect.left = space / 2;
            outRect.right = space;
        }
    }
}
