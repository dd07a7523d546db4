package com.torbelio.android.jinnang.adapter.main;

import com.rentalor.view.autoscrollviewpager.BaseBannerSlide;

/**
 * The banner of the forum feed: the home banner, each page in the given layout, or in the page
 * layout that the screen names when it gives one.
 */
public class HomeBBSPagerAdapter<T extends BaseBannerSlide> extends HomeBannerPagerAdapter<T> {

    public HomeBBSPagerAdapter(float aspectRatio, int layoutRes) {
        super(aspectRatio, layoutRes);
    }

    public HomeBBSPagerAdapter(float aspectRatio, int layoutRes, int pageLayoutRes) {
        super(aspectRatio, pageLayoutRes > 0 ? pageLayoutRes : layoutRes);
    }
}
