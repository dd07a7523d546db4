package com.torbelio.android.lib.util;

import com.rentalor.util.RaUtils;

/**
 * Marks where the next request comes from (the page and the module clicked), so the trace beacon
 * and the requests' ra_referer carry it.
 */
public class RaAnalysis {

    /** The modules a deal can be reached from. */
    public enum RaDealModel {
        home_feed_article, home_feed_list, home_feed_list_allItem, home_feed_list_item, home_feed_video, LmHomePage_Banner
    }

    private static final RaAnalysis INSTANCE = new RaAnalysis();

    public static RaAnalysis getInstance() {
        return INSTANCE;
    }

    public void trigger(String page, RaDealModel model) {
        RaUtils.getmRa().storeRaRefer(page);
        RaUtils.getmRa().storeRaNmodel(model.name());
    }
}
