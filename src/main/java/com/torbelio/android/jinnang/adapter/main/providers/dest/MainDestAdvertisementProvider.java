/*
 * Binds the place ad row of the destination page with one banner widget per provider. The widget
 * is built on the first bind and moved into whichever holder is being bound. Each bind also
 * applies the item's top padding and turns the ad's picture addresses into slides for the widget.
 */
package com.torbelio.android.jinnang.adapter.main.providers.dest;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.dest.MainDestBannerWidget;
import com.torbelio.android.jinnang.bean.main.HomeSlide;
import com.torbelio.android.jinnang.bean.main.dest.MainDestAdData;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地广告楼层：the place ad's pictures turn in one banner widget, below the row's top padding.
 */
public class MainDestAdvertisementProvider extends BaseItemProvider<MainDestAdData, BaseViewHolder> {

    /**
     * Kept only so the banner widget can be built later, inside convert.
     */
    private Activity mActivity;
    private int mViewType;
    private MainDestBannerWidget mBannerWidget;

    public MainDestAdvertisementProvider(Activity activity, int viewType) {
        mActivity = activity;
        mViewType = viewType;
    }

    @Override
    public int viewType() {
        return mViewType;
    }

    @Override
    public int layout() {
        return R.layout.item_common_empty_frame_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, MainDestAdData data, int position) {
        // Created on first use, so a provider whose row is never bound never builds the widget.
        if (mBannerWidget == null) {
            mBannerWidget = new MainDestBannerWidget(mActivity);
        }
        // The view is moved only when it sits elsewhere, and it is removed from its old parent
        // first, since a view that has a parent cannot be added again.
        if (mBannerWidget.getContentView().getParent() != helper.getView(R.id.flContainer)) {
            if (mBannerWidget.getContentView().getParent() != null) {
                ((ViewGroup) mBannerWidget.getContentView().getParent()).removeView(mBannerWidget.getContentView());
            }
            ((FrameLayout) helper.getView(R.id.flContainer)).addView(mBannerWidget.getContentView());
        }
        // Set on every bind because the item view is recycled and may still carry the padding of a
        // previous item.
        helper.itemView.setPadding(0, data.getTopPadding(), 0, 0);
        List<HomeSlide> slides = new ArrayList<>();
        // Each address becomes a HomeSlide with only its photo set, so two addresses give two
        // slides.
        for (String photo : data.getPlace_ad().getItems()) {
            HomeSlide slide = new HomeSlide();
            slide.setPhoto(photo);
            slides.add(slide);
        }
        mBannerWidget.invalidate(slides, false);
    }
}
