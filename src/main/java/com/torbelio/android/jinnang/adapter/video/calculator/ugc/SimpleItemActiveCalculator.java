/*
 * Picks which playable row of a RecyclerView is active by measuring how much of each attached
 * child is on screen. The position getter lists the children and maps each one to an adapter
 * position, and the items provider says which positions hold a ListItem. onScrolled is called for
 * each scroll event, and it runs the full search only when the list is idle. The active item, its
 * view and its position are always set or cleared together, so deactivate gets the same view and
 * position that setActive got.
 */
package com.torbelio.android.jinnang.adapter.video.calculator.ugc;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torbelio.android.jinnang.adapter.video.items.ListItem;
import com.torbelio.android.jinnang.adapter.video.scroll.ItemsProvider;
import com.torbelio.android.jinnang.adapter.video.scroll.RecyclerViewItemPositionGetter;

/**
 * Keeps one playable row of a list active: when the list stops, the playable row most in view (at least half shown)
 * becomes active and the one before is deactivated; while it scrolls, the active row is deactivated once less than
 * half of it shows.
 */
public class SimpleItemActiveCalculator {

    /**
     * Threshold in whole percent of a row's height. Percents are truncated, so a row showing 199
     * of 400 px counts as 49 and stays inactive.
     */
    private static final int ACTIVE_PERCENT = 50;

    private final ItemsProvider mItemsProvider;
    private final RecyclerViewItemPositionGetter mPositionGetter;
    /**
     * Reused by every visiblePercent call rather than allocated per child.
     */
    private final Rect mRect = new Rect();
    private ListItem mActiveItem;
    private View mActiveView;
    /**
     * NO_POSITION while no row is active.
     */
    private int mActivePosition = RecyclerView.NO_POSITION;

    public SimpleItemActiveCalculator(ItemsProvider itemsProvider, RecyclerViewItemPositionGetter positionGetter) {
        mItemsProvider = itemsProvider;
        mPositionGetter = positionGetter;
    }

    public void onScrollStateIdle() {
        View bestView = null;
        int bestPosition = RecyclerView.NO_POSITION;
        int bestPercent = 0;
        for (int i = 0; i < mPositionGetter.getChildCount(); i++) {
            View child = mPositionGetter.getChildAt(i);
            int position = mPositionGetter.getPosition(child);
            // Skips children with no adapter position (NO_POSITION is negative), positions past
            // the provider's size and rows that play nothing.
            if (position < 0 || position >= mItemsProvider.listItemSize() || mItemsProvider.getListItem(position) == null) {
                continue;
            }
            int percent = visiblePercent(child);
            // The comparison is strict, so on a tie the child met first in layout order wins, and
            // a child at 0% never becomes best.
            if (percent > bestPercent) {
                bestPercent = percent;
                bestView = child;
                bestPosition = position;
            }
        }
        // Also covers a screen with no playable row, where bestPercent stays 0 and the old active
        // row is stopped.
        if (bestPercent < ACTIVE_PERCENT) {
            deactivateCurrent();
            return;
        }
        // Both position and view must match for the current row to keep playing untouched. A
        // different view at the same position counts as a change.
        if (bestPosition == mActivePosition && bestView == mActiveView) {
            return;
        }
        // The old row is stopped before the new one starts, so at most one row is active at any
        // time.
        deactivateCurrent();
        // Cannot be null here: a best percent of 50 or more only comes from a child that passed
        // the null check above.
        mActiveItem = mItemsProvider.getListItem(bestPosition);
        mActiveView = bestView;
        mActivePosition = bestPosition;
        mActiveItem.setActive(bestView, bestPosition);
    }

    public void onScrolled(int scrollState) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollStateIdle();
        } else if (mActiveView != null && visiblePercent(mActiveView) < ACTIVE_PERCENT) {
            deactivateCurrent();
        }
    }

    private void deactivateCurrent() {
        if (mActiveItem != null) {
            mActiveItem.deactivate(mActiveView, mActivePosition);
        }
        mActiveItem = null;
        mActiveView = null;
        mActivePosition = RecyclerView.NO_POSITION;
    }

    private int visiblePercent(View view) {
        // A zero height would divide by zero. getLocalVisibleRect returns false when no part of
        // the view is visible. Example: 150 px shown of a 400 px view gives 37.
        if (view.getHeight() == 0 || !view.getLocalVisibleRect(mRect)) {
            return 0;
        }
        return mRect.height() * 100 / view.getHeight();
    }
}
