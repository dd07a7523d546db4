package com.torbelio.android.jinnang.manager.city;

/**
 * The city shown at the head of the home feed: whether it was just changed, so the header fetches it
 * again once.
 */
public class HomeCityManager {

    private volatile boolean mCityJustShow = true;

    public boolean isCityJustShow() {
        return mCityJustShow;
    }

    public void setCityJustShow(boolean justShow) {
        mCityJustShow = justShow;
    }
}
