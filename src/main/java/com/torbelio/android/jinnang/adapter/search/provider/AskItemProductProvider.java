/*
 * Shows a product header row in the ask search results by hosting an AskProductHeaderWidget
 * created outside the provider inside a frame layout. The holder receives the widget when it is
 * built and moves the widget's content view into its flContainer. convert then only refreshes the
 * widget with the row's SearchModelProductList and wires the widget's "more" click to open the
 * deal list for the stored search keyword.
 */
package com.torbelio.android.jinnang.adapter.search.provider;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentalor.plugin.ExBaseWidget;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.bbs.ask.AskProductHeaderWidget;
import com.torbelio.android.jinnang.activity.deal.filter.DealListActivity;
import com.torbelio.android.jinnang.bean.search.SearchModelProductList;
import com.torbelio.android.lib.util.UmengAgent;

public class AskItemProductProvider
        extends BaseItemProvider<SearchModelProductList, AskItemProductProvider.ProductProvider> {
    /**
     * Activity used both as the context for the analytics event and as the starting point for the
     * deal list screen.
     */
    private   Activity mAc;
    /**
     * Search keyword passed unchanged to the deal list when the more area is clicked.
     */
    private   String   key;

    public AskItemProductProvider(Activity mAc, String key) {
        this.mAc = mAc;
        this.key = key;
    }

    @Override
    public int layout() {
        return R.layout.item_main_deal_frame_layout;
    }

    @Override
    public int viewType() {
        return 18;
    }

    @Override
    public void convert(ProductProvider calendarDealHolder, SearchModelProductList mDealHeader, int position) {
        // If the holder was built without a widget, the row is left unbound.
        if (calendarDealHolder.qyerWidget != null) {
            calendarDealHolder.qyerWidget.invalidate(mDealHeader);
            // The listener is set again on every bind and uses this provider's mAc and key. Only a
            // click on the view with id rlMoreDiv does anything; other widget clicks are ignored.
            calendarDealHolder.qyerWidget.setOnWidgetViewClickListener(new ExBaseWidget.OnWidgetViewClickListener() {
                @Override
                public void onWidgetViewClick(View v) {
                    if (v.getId() == R.id.rlMoreDiv) {
                        UmengAgent.onEvent(mAc, "ask_lmmoreclick");
                        DealListActivity.startActivityByKeywords(mAc, key);
                    }
                }
            });
        }
    }

    public static class ProductProvider extends BaseViewHolder {
        public AskProductHeaderWidget qyerWidget;

        public ProductProvider(View view, AskProductHeaderWidget owner) {
            super(view);
            qyerWidget = owner;
            // A view can have only one parent, and addView fails on a view that already has one,
            // so the content view is first detached from wherever it was attached before.
            if (qyerWidget.getContentView().getParent() != null) {
                ((ViewGroup) qyerWidget.getContentView().getParent()).removeView(qyerWidget.getContentView());
            }
            ((FrameLayout) getView(R.id.flContainer)).addView(qyerWidget.getContentView());
        }
    }
}
