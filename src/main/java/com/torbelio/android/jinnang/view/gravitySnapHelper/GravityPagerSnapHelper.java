package com.torbelio.android.jinnang.view.gravitySnapHelper;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A GravitySnapHelper that moves at most one item a fling, like a pager: a fling goes to the next
 * or the previous item, whatever its speed.
 */
public class GravityPagerSnapHelper extends GravitySnapHelper {

    public GravityPagerSnapHelper(int gravity, boolean snapLastItem, SnapListener listener) {
        super(gravity, snapLastItem, listener);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        View current = findSnapView(layoutManager);
        if (current == null || !(layoutManager instanceof LinearLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        int position = layoutManager.getPosition(current);
        int velocity = layoutManager.canScrollHorizontally() ? velocityX : velocityY;
        int target = velocity > 0 ? position + 1 : velocity < 0 ? position - 1 : position;
        return Math.max(0, Math.min(target, layoutManager.getItemCount() - 1));
    }
}
