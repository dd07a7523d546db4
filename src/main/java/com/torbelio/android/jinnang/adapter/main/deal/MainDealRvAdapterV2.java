/*
 * Builds the deal tab's mixed list, where each item's getItemIType picks one of five providers.
 * The banner, icon list and destination cards are single widgets that the adapter owns and creates
 * once in the constructor. Each bind moves the widget's view into the row being bound through
 * attach, then refreshes its data. The host's onResume and onPause reach the banner and
 * destination widgets through the methods of the same name.
 */
package com.torbelio.android.jinnang.adapter.main.deal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseMultipleRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.CollectionUtil;
import com.rentalor.plugin.ExBaseWidget;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.deal.MainDealDestCardWidget;
import com.torbelio.android.jinnang.activity.main.deal.MainDealIconListWidget;
import com.torbelio.android.jinnang.activity.main.deal.MainDealSalesLimitBannerWidget;
import com.torbelio.android.jinnang.bean.main.IMainDealItemV2;
import com.torbelio.android.jinnang.bean.main.MainDealAdModel;
import com.torbelio.android.jinnang.bean.main.MainDealRecommendDest;
import com.torbelio.android.jinnang.bean.main.MarketHomeModelV2;
import com.torbelio.android.jinnang.bean.main.deal.ImageLinkBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the deal tab, by item type: the banner with the category icons (1), the recommended
 * destinations (5), a function ad (6), the space that stands for a missing banner (7) and the
 * mini-program picture (8). The banner and destination widgets are made once and follow the tab's
 * visibility.
 */
public class MainDealRvAdapterV2 extends BaseMultipleRvAdapter<IMainDealItemV2, BaseViewHolder> {

    /**
     * One instance each per adapter, shared by whichever row of the matching type is being bound;
     * the fields are final, so they are never recreated.
     */
    private final MainDealSalesLimitBannerWidget mBannerWidget;
    private final MainDealIconListWidget mIconListWidget;
    private final MainDealDestCardWidget mDestCardWidget;

    public MainDealRvAdapterV2(Activity activity, ExBaseWidget.OnWidgetViewClickListener listener) {
        mBannerWidget = new MainDealSalesLimitBannerWidget(activity);
        // Only the banner widget gets the click listener; the icon list and destination cards are
        // built here without one.
        mBannerWidget.setOnWidgetViewClickListener(listener);
        mIconListWidget = new MainDealIconListWidget(activity);
        mDestCardWidget = new MainDealDestCardWidget(activity);
        // Called last, once all three widgets exist.
        finishInitialize();
    }

    /**
     * Forwards to the banner and destination widgets only; the icon list widget receives neither
     * call here.
     */
    public void onResume() {
        mBannerWidget.onResume();
        mDestCardWidget.onResume();
    }

    public void onPause() {
        mBannerWidget.onPause();
        mDestCardWidget.onPause();
    }

    @Override
    protected int getItemViewType(IMainDealItemV2 item) {
        return item.getItemIType();
    }

    @Override
    protected List<BaseItemProvider> getItemProviders() {
        // Types served: 1 for nav, 5 for destinations, 6 and 8 through two PictureProviders that
        // differ only in type, and 7 for the spacer.
        List<BaseItemProvider> providers = new ArrayList<>();
        providers.add(new NavProvider());
        providers.add(new DestProvider());
        providers.add(new PictureProvider(6));
        providers.add(new TitleProvider());
        providers.add(new PictureProvider(8));
        return providers;
    }

    /** Puts a widget's view into the row's container, taking it from the row that showed it before. */
    private static void attach(BaseViewHolder helper, int containerId, View widgetView) {
        FrameLayout container = helper.getView(containerId);
        // The view is already in this container, so nothing is done; adding it again would throw,
        // because a view can have only one parent.
        if (widgetView.getParent() == container) {
            return;
        }
        // The view is still held by another row, such as one that scrolled off, so it is removed
        // there first so that addView can take it.
        if (widgetView.getParent() != null) {
            ((ViewGroup) widgetView.getParent()).removeView(widgetView);
        }
        container.addView(widgetView);
    }

    private class NavProvider extends BaseItemProvider<MarketHomeModelV2.NavBean, BaseViewHolder> {

        @Override
        public int viewType() {
            return 1;
        }

        @Override
        public int layout() {
            return R.layout.item_main_deal_nav;
        }

        @Override
        public void convert(BaseViewHolder helper, MarketHomeModelV2.NavBean data, int position) {
            // Both widget views are moved in on every bind, because a different holder may be
            // bound for type 1 after recycling.
            attach(helper, R.id.flBanner, mBannerWidget.getContentView());
            attach(helper, R.id.flIcons, mIconListWidget.getContentView());
            mBannerWidget.invalidateBanner(data.getSlide_data());
            // The icon list is refreshed only when icons and their list are present and non-empty;
            // otherwise it keeps the icons from the last bind.
            if (data.getIcons() != null && CollectionUtil.isNotEmpty(data.getIcons().getList())) {
                mIconListWidget.invalidate(data.getIcons());
            }
        }
    }

    private class DestProvider extends BaseItemProvider<MainDealRecommendDest, BaseViewHolder> {

        @Override
        public int viewType() {
            return 5;
        }

        @Override
        public int layout() {
            return R.layout.item_main_deal_frame;
        }

        @Override
        public void convert(BaseViewHolder helper, MainDealRecommendDest data, int position) {
            // Same pattern: move the single destination card widget into this frame, then hand it
            // the data.
            attach(helper, R.id.flContainer, mDestCardWidget.getContentView());
            mDestCardWidget.invalidateData(data);
        }
    }

    private static class TitleProvider extends BaseItemProvider<IMainDealItemV2, BaseViewHolder> {

        @Override
        public int viewType() {
            return 7;
        }

        @Override
        public int layout() {
            return R.layout.item_main_deal_title_space;
        }

        /**
         * The spacer row binds nothing; its layout alone provides the gap.
         */
        @Override
        public void convert(BaseViewHolder helper, IMainDealItemV2 data, int position) {
        }
    }

    /** A function ad (its first picture) or the mini-program picture. */
    private static class PictureProvider extends BaseItemProvider<IMainDealItemV2, BaseViewHolder> {

        /**
         * The view type this instance answers to: 6 or 8, as passed in getItemProviders.
         */
        private final int type;

        PictureProvider(int type) {
            this.type = type;
        }

        @Override
        public int viewType() {
            return type;
        }

        @Override
        public int layout() {
            return R.layout.item_main_deal_picture;
        }

        @Override
        public void convert(BaseViewHolder helper, IMainDealItemV2 data, int position) {
            // The picture depends on the item's class, not on the type. An ImageLinkBean gives its
            // pic. A MainDealAdModel with a non-empty ad list and a non-null first entry gives
            // that entry's photo. Anything else leaves pic null.
            String pic = null;
            if (data instanceof ImageLinkBean) {
                pic = ((ImageLinkBean) data).getPic();
            } else if (data instanceof MainDealAdModel && CollectionUtil.isNotEmpty(((MainDealAdModel) data).getAd())
                    && ((MainDealAdModel) data).getAd().get(0) != null) {
                pic = ((MainDealAdModel) data).getAd().get(0).getPhoto();
            }
            ((SimpleDraweeView) helper.getView(R.id.ivPicture)).setImageURI(pic);
        }
    }
}
