/*
 * Binds one limited-time sale entry into a list row. The row holds a shared banner widget for the
 * entry's pictures, followed by a title, an optional HTML description, a location, a price, a sold
 * count and a row of tag chips. The holder receives the banner widget when it is built and moves
 * the widget's content view into the row's banner frame. convert refreshes every field from
 * item.getData() on each bind and returns early when the item or its data is null.
 * createHotelTagView is static and rebuilds a FlowLayout's children from a list of tags.
 */
package com.torbelio.android.jinnang.adapter.deal.provider;

import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentalor.util.NumberUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.ui.BaseApplication;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.ui.utils.DimenCons;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.hotel.view.FlowLayout;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.deal.MainDealSalesLimitBannerWidget;
import com.torbelio.android.jinnang.bean.main.MainDealSaleListData;
import com.torbelio.android.jinnang.bean.main.MarketHotel;

import java.util.List;

public class MainDealSalesLimitProvider extends BaseItemProvider<MainDealSaleListData, MainDealSalesLimitProvider.MainDealSalesLimitHolderRv> {

    @Override
    public void convert(MainDealSalesLimitHolderRv base, final MainDealSaleListData item, int position) {
        if (item == null || item.getData() == null) {
            return;
        }
        if (base.dealSalesLimitBannerWidget != null) {
            // The banner gets this item's picture list again on every bind.
            base.dealSalesLimitBannerWidget.invalidateBanner(item.getData().getPics());
        }
        base.setText(R.id.tvTitle, item.getData().getTitle());
        if (TextUtil.isNotEmpty(item.getData().getContent())) {
            // The content is parsed as HTML, so any markup in it is rendered instead of being
            // shown as text.
            base.setText(R.id.tvHotelInfo, Html.fromHtml(item.getData().getContent()));
            ViewUtil.showView(base.getView(R.id.tvHotelInfo));
        } else {
            ViewUtil.goneView(base.getView(R.id.tvHotelInfo));
        }
        if (TextUtil.isNotEmpty(item.getData().getLocation())) {
            ((TextView) base.getView(R.id.tvLocation)).setText(item.getData().getLocation());
            ViewUtil.showView(base.getView(R.id.tvLocation));
        } else {
            ViewUtil.hideView(base.getView(R.id.tvLocation));
        }
        // Shows the price only when it parses to an integer greater than zero, with -1 as the
        // fallback. Otherwise "0" is formatted the same way, so "199" shows 199 while an empty
        // string or "0" shows 0.
        if (TextUtil.isNotEmpty(item.getData().getPrice()) && NumberUtil.parseInt(item.getData().getPrice(), -1) > 0) {
            ((TextView) base.getView(R.id.tvPrice)).setText(MarketHotel.getPriceSSB(item.getData().getPrice(), base.itemView.getContext()));
        } else {
            ((TextView) base.getView(R.id.tvPrice)).setText(MarketHotel.getPriceSSB("0", base.itemView.getContext()));
        }

        if (TextUtil.isNotEmpty(item.getData().getSold())) {
            ((TextView) base.getView(R.id.tvSaledCount)).setText(item.getData().getSold());
            ViewUtil.showView(base.getView(R.id.tvSaledCount));
        } else {
            ViewUtil.hideView(base.getView(R.id.tvSaledCount));
        }

        // The group is hidden and its children are also removed, so a recycled row does not keep
        // an earlier item's tags.
        if (CollectionUtil.isEmpty(item.getData().getTag())) {
            ViewUtil.goneView(base.getView(R.id.tagGroup));
            ((FlowLayout) base.getView(R.id.tagGroup)).removeAllViews();
        } else {
            ViewUtil.showView(base.getView(R.id.tagGroup));
            FlowLayout flowLayout = (FlowLayout) base.getView(R.id.tagGroup);
            createHotelTagView(item.getData().getTag(), flowLayout);
        }
        base.addOnClickListener(R.id.mLimitContainer);
    }

    public static void createHotelTagView(List<String> tags, FlowLayout mFlFilterTags) {
        // Clears the old chips first so that repeated calls do not pile up tags.
        mFlFilterTags.removeAllViews();

        for (int i = 0; i < CollectionUtil.size(tags); i++) {
            String tagStr = tags.get(i);
            // Empty tag strings are skipped, so there can be fewer chips than tags in the list.
            if (com.ixletro.utils.TextUtil.isNotEmpty(tagStr)) {
                TextView tv = new TextView(BaseApplication.getContext());
                tv.setCompoundDrawablePadding(4);
                tv.setBackgroundResource(R.drawable.qh_shape_market_tag_gold_corner);
                tv.setPadding(DimenCons.DP_4, 0, DimenCons.DP_4, 0);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                tv.setIncludeFontPadding(false);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setTextColor(Color.parseColor("#FF2D241B"));
                // Each chip has a fixed 18dp height and a wrap-content width. With font padding
                // off and the text centered vertically, the 10sp text sits in the middle of the
                // chip.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(18));
                tv.setLayoutParams(params);
                tv.setText(tagStr);
                mFlFilterTags.addView(tv);
            }
        }
    }

    @Override
    public int viewType() {
        return 23;
    }

    @Override
    public int layout() {
        return R.layout.item_main_deal_header_limit;
    }

    public static class MainDealSalesLimitHolderRv extends BaseViewHolder {
        public MainDealSalesLimitBannerWidget dealSalesLimitBannerWidget;

        public MainDealSalesLimitHolderRv(View itemView, MainDealSalesLimitBannerWidget dealSalesLimitBannerWidget) {
            super(itemView);
            this.dealSalesLimitBannerWidget = dealSalesLimitBannerWidget;
            // An Android view can have only one parent, and addView throws if the child already
            // has one. The banner's content view is therefore removed from any previous container
            // before it is added to this row's frame.
            if (this.dealSalesLimitBannerWidget.getContentView().getParent() != null) {
                ((ViewGroup) this.dealSalesLimitBannerWidget.getContentView().getParent()).removeView(this.dealSalesLimitBannerWidget.getContentView());
            }
            ((FrameLayout) getView(R.id.asvpBanner)).addView(this.dealSalesLimitBannerWidget.getContentView());
        }
    }
}
