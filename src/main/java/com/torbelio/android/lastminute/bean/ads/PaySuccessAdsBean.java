/*
 * Wraps the payment-success ad data around a PayCallbackAds and offers shortcuts: the first
 * banner, and the first and second deals of the two-column list as left and right. pay_callback
 * must be set before any shortcut is used.
 */
package com.torbelio.android.lastminute.bean.ads;

import com.rentalor.util.CollectionUtil;
import com.torbelio.android.lastminute.bean.deal.DealItem;

import java.util.ArrayList;

public class PaySuccessAdsBean {

    private PayCallbackAds pay_callback;

    public PayCallbackAds getPay_callback() {
        return pay_callback;
    }

    public void setPay_callback(PayCallbackAds pay_callback) {
        this.pay_callback = pay_callback;
    }


    public ImgAdBean getBanner(){
        // Returns null when the banner list has fewer than one entry; otherwise it returns the
        // first banner.
        return CollectionUtil.size(getPay_callback().getBanner()) < 1 ? null : getPay_callback().getBanner().get(0);
    }

    public ArrayList<DealItem> getDual_col_list(){
        return getPay_callback().getDual_col_list();
    }

    public DealItem getLeftDeal(){
        return CollectionUtil.size(getDual_col_list()) > 0 ? getDual_col_list().get(0) : null;
    }

    /**
     * With one deal, left gets it and right is null; with three deals, the third is not returned
     * by either.
     */
    public DealItem getRightDeal(){
        return CollectionUtil.size(getDual_col_list()) > 1 ? getDual_col_list().get(1) : null;
    }
}
