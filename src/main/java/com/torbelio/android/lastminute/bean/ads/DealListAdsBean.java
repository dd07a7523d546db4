/*
 * Wraps the deal-list ad data. front_top holds a list of image banners, and the two helpers read
 * the image URL or the link of the first banner only, returning "" when the list is empty.
 * front_top must be set before the helpers are called.
 */
package com.torbelio.android.lastminute.bean.ads;

import com.rentalor.util.CollectionUtil;

import java.util.ArrayList;

public class DealListAdsBean {

    DealListAds front_top;

    public DealListAds getFront_top() {
        return front_top;
    }

    public void setFront_top(DealListAds front_top) {
        this.front_top = front_top;
    }


    public String getBannerImgUrl() {
        // Example: with banners [A, B] this returns A's image; with an empty list it returns "".
        return CollectionUtil.size(getFront_top().getBanner()) > 0 ? getFront_top().getBanner().get(0).getImg() : "";
    }

    public String getBannerLink() {
        return CollectionUtil.size(getFront_top().getBanner()) > 0 ? getFront_top().getBanner().get(0).getLink() : "";
    }

    class DealListAds{
        private ArrayList<ImgAdBean> banner;

        public ArrayList<ImgAdBean> getBanner() {
            return banner;
        }

        public void setBanner(ArrayList<ImgAdBean> banner) {
            this.banner = banner;
        }
    }
}
