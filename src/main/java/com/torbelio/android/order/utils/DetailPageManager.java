package com.torbelio.android.order.utils;

import android.app.Activity;

import java.util.LinkedList;

/**
 * Keeps the open deal detail pages (a recommended deal opens another one): past MAX_PAGES the oldest is finished.
 */
public class DetailPageManager {

    public static final int MAX_PAGES = 3;

    private static final DetailPageManager INSTANCE = new DetailPageManager();

    private final LinkedList<Activity> mPages = new LinkedList<>();

    public static DetailPageManager getInstance() {
        return INSTANCE;
    }

    public void add(Activity page) {
        mPages.add(page);
        if (mPages.size() > MAX_PAGES) {
            mPages.removeFirst().finish();
        }
    }

    public void remove(Activity page) {
        mPages.remove(page);
    }
}
