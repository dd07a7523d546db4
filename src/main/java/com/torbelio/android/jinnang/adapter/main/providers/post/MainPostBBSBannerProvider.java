/*
 * Draws the banner row by moving the content view of one shared banner widget into the row's empty
 * frame and handing it the row's slides. The adapter must build the holder with that widget;
 * convert acts only on such holders, so a plain BaseViewHolder made for view type 5 binds nothing.
 */
package com.torbelio.android.jinnang.adapter.main.providers.post;

import android.view.View;
import android.view.ViewGroup;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.post.MainPostBBSBannerWidget;
import com.torbelio.android.jinnang.bean.main.MainPostBannerData;

/**
 * The banner row (view type 5) of a home feed tab. Its holder carries the adapter's one banner widget, which shows the
 * row's slides.
 */
public class MainPostBBSBannerProvider extends BaseItemProvider<MainPostBannerData, BaseViewHolder> {

    @Override
    public int viewType() {
        return 5;
    }

    @Override
    public int layout() {
        return R.layout.item_common_empty_frame_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, MainPostBannerData data, int position) {
        if (helper instanceof HomeBBSAndAskSlideHolder) {
            ((HomeBBSAndAskSlideHolder) helper).mBannerWidget.invalidate(data.getSlides());
        }
    }

    public static class HomeBBSAndAskSlideHolder extends BaseViewHolder {
        private final MainPostBBSBannerWidget mBannerWidget;

        public HomeBBSAndAskSlideHolder(View view, MainPostBBSBannerWidget bannerWidget) {
            super(view);
            mBannerWidget = bannerWidget;
            View banner = bannerWidget.getContentView();
            // A view can have only one parent, and the widget's view may still sit in an older
            // holder's frame. It is detached first because addView throws for a view that already
            // has a parent.
            if (banner.getParent() != null) {
                ((ViewGroup) banner.getParent()).removeView(banner);
            }
            ((ViewGroup) getView(R.id.flContainer)).addView(banner);
        }
    }
}
