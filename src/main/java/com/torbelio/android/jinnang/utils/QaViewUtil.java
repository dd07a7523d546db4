package com.torbelio.android.jinnang.utils;

import android.view.View;
import android.view.ViewGroup;

import com.rentalor.util.DeviceUtil;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;

/**
 * Views that several screens set up alike.
 */
public class QaViewUtil {

    /**
     * The layout's banner pager as wide as the screen and as high as its width over the aspect ratio, turning its pages
     * round and round.
     */
    public static AutoScrollViewPager getBannerAutoScrollViewPager(View view, float aspectRatio) {
        AutoScrollViewPager pager = (AutoScrollViewPager) view;
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        params.width = DeviceUtil.getScreenWidth();
        params.height = (int) (DeviceUtil.getScreenWidth() / aspectRatio);
        pager.setLayoutParams(params);
        pager.setInterval(AutoScrollViewPager.DEFAULT_INTERVAL);
        pager.setCycle(true);
        return pager;
    }
}
