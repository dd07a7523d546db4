/*
 * Abstract frame activity with swipe refresh; when it is finishing, onPause stops its swipe
 * helper's refresh if a helper is set.
 */
package com.torbelio.android.lastminute.activity.aframe;

import com.rentalor.swipe.SwipeHelper;

public abstract class QaHttpFrameVSwipeActivity<T> extends QaHttpFrameVActivity<T> implements SwipeHelper.OnRefreshListener {

    private SwipeHelper swipeHelper;

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing() && swipeHelper != null) {
            swipeHelper.stopRefresh();
        }
    }

}
