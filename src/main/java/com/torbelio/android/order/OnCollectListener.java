package com.torbelio.android.order;

/**
 * Told by the app once a deal's favourite state has changed.
 */
public interface OnCollectListener {

    void onCollectionSuccess();

    void onCollectionCancel();
}
