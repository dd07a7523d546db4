package com.torbelio.android.jinnang.view.gravitySnapHelper;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a list's items to its start (Gravity.TOP or START) or end (BOTTOM or END) edge, and tells the listener which
 * item it snapped to once the list stops. With snapLastItem, the last item snaps too when the list is at its end.
 */
public class GravitySnapHelper extends LinearSnapHelper {

    public interface SnapListener {
        void onSnap(int position);
    }

    private final int mGravity;
    private final boolean mSnapLastItem;
    private final SnapListener mListener;
    private RecyclerView mRecyclerView;
    private OrientationHelper mHelper;
    private int mLastSnapPosition = RecyclerView.NO_POSITION;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE || mListener == null) {
                return;
            }
            View snapView = findSnapView(recyclerView.getLayoutManager());
            int position = snapView == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(snapView);
            if (position != RecyclerView.NO_POSITION && position != mLastSnapPosition) {
                mLastSnapPosition = position;
                mListener.onSnap(position);
            }
        }
    };

    public GravitySnapHelper(int gravity, boolean snapLastItem, SnapListener listener) {
        mGravity = gravity;
        mSnapLastItem = snapLastItem;
        mListener = listener;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(mScrollListener);
        }
        super.attachToRecyclerView(recyclerView);
    }

    private boolean isStartGravity() {
        return mGravity == Gravity.TOP || mGravity == Gravity.START || mGravity == Gravity.LEFT;
    }

    private OrientationHelper getHelper(RecyclerView.LayoutManager layoutManager) {
        if (mHelper == null) {
            mHelper = layoutManager.canScrollHorizontally()
                    ? OrientationHelper.createHorizontalHelper(layoutManager)
                    : OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mHelper;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        OrientationHelper helper = getHelper(layoutManager);
        int distance = isStartGravity()
                ? helper.getDecoratedStart(targetView) - helper.getStartAfterPadding()
                : helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
        return layoutManager.canScrollHorizontally() ? new int[]{distance, 0} : new int[]{0, distance};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager) || layoutManager.getChildCount() == 0) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        OrientationHelper helper = getHelper(layoutManager);
        int last = manager.getItemCount() - 1;
        if (isStartGravity()) {
            if (mSnapLastItem && manager.findLastCompletelyVisibleItemPosition() == last) {
                return manager.findViewByPosition(last);
            }
            int first = manager.findFirstVisibleItemPosition();
            View view = manager.findViewByPosition(first);
            if (view == null) {
                return null;
            }
            // The first item snaps when at least half of it shows, else the next one.
            boolean half = helper.getDecoratedEnd(view) >= helper.getDecoratedMeasurement(view) / 2;
            return half || first == last ? view : manager.findViewByPosition(first + 1);
        }
        if (mSnapLastItem && manager.findFirstCompletelyVisibleItemPosition() == 0) {
            return manager.findViewByPosition(0);
        }
        int lastVisible = manager.findLastVisibleItemPosition();
        View view = manager.findViewByPosition(lastVisible);
        if (view == null) {
            return null;
        }
        boolean half = helper.getTotalSpace() - helper.getDecoratedStart(view) >= helper.getDecoratedMeasurement(view) / 2;
        return half || lastVisible == 0 ? view : manager.findViewByPosition(lastVisible - 1);
    }

    /** Scrolls the item at position to the snap edge; the listener hears it when the list stops. */
    public void smoothScrollToPosition(int position) {
        if (mRecyclerView == null || mRecyclerView.getLayoutManager() == null) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(mRecyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return isStartGravity() ? SNAP_TO_START : SNAP_TO_END;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return isStartGravity() ? SNAP_TO_START : SNAP_TO_END;
            }
        };
        scroller.setTargetPosition(position);
        mRecyclerView.getLayoutManager().startSmoothScroll(scroller);
    }
}
