package com.torbelio.android.jinnang.adapter.base;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a list row: the first item keeps the start space before it, the items are apart by the
 * middle space, and the last one keeps the end space after it (left to right, or top to bottom in a
 * vertical list).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mStartSpace;
    private final int mSpace;
    private final int mEndSpace;

    public SpaceItemDecoration(int startSpace, int space, int endSpace) {
        mStartSpace = startSpace;
        mSpace = space;
        mEndSpace = endSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        int before = position == 0 ? mStartSpace : mSpace;
        int after = position == count - 1 ? mEndSpace : 0;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        boolean vertical = manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
        if (vertical) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }
}
