/*
 * Abstract fragment frame that listens for swipe refresh; on pause while finishing, it stops the
 * swipe helper's refresh, provided a helper exists.
 */
package com.torbelio.android.lastminute.activity.aframe;

import com.rentalor.swipe.SwipeHelper;

public abstract class QaHttpFrameVSwipeFragmentActivity<T> extends QaHttpFrameVFragmentActivity<T> implements SwipeHelper.OnRefreshListener {

    private SwipeHelper swipeHelper;

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing() && swipeHelper != null) {
            swipeHelper.stopRefresh();
        }
    }

}
