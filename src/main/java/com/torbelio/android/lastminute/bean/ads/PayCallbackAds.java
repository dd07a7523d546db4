/*
 * Groups the three ad sections of the payment callback: a list of image banners, a two-column deal
 * list and a three-column list of category promos. PaySuccessAdsBean reads the banner and the deal
 * list from it.
 */
package com.torbelio.android.lastminute.bean.ads;

import com.torbelio.android.lastminute.bean.deal.DealItem;

import java.util.ArrayList;

public class PayCallbackAds {

    private ArrayList<ImgAdBean> banner;
    private ArrayList<DealItem> dual_col_list;

    public ArrayList<PaySuccessAdCateInfo> getTri_col_promo() {
        return tri_col_promo;
    }

    public void setTri_col_promo(ArrayList<PaySuccessAdCateInfo> tri_col_promo) {
        this.tri_col_promo = tri_col_promo;
    }

    /**
     * Declared after its accessors, it starts as null, like the other two lists, until it is set.
     */
    private ArrayList<PaySuccessAdCateInfo> tri_col_promo;

    public ArrayList<ImgAdBean> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<ImgAdBean> banner) {
        this.banner = banner;
    }

    public ArrayList<DealItem> getDual_col_list() {
        return dual_col_list;
    }

    public void setDual_col_list(ArrayList<DealItem> dual_col_list) {
        this.dual_col_list = dual_col_list;
    }
}
