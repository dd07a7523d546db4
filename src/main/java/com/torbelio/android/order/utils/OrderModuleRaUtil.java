package com.torbelio.android.order.utils;

import com.rentalor.util.RaUtils;

/**
 * The order module's tracking source (ra_n_referer) and page trail, kept in the shared RaUtils.
 */
public class OrderModuleRaUtil {

    private static final OrderModuleRaUtil INSTANCE = new OrderModuleRaUtil();

    public static OrderModuleRaUtil getInstance() {
        return INSTANCE;
    }

    public void setRa_n_referer(String raNReferer) {
        RaUtils.getmRa().storeRaRefer(raNReferer);
    }

    public void trigger(String pageName) {
        RaUtils.getmRa().storeLastClassName(pageName);
    }
}
