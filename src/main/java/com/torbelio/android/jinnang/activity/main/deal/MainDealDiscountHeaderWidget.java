/*
 * Discount header with a search bar above a vertical list built from the home model's sale
 * discount entry and its hot discount list. invalidateData rebuilds that list on each call, and
 * resume/pause start and stop the adapter's auto scroll. onItemChildClick and onWidgetViewClick
 * route a sale entry the same way: a deal detail screen opens if it is in the market, and its URL
 * opens if it is in the mini program. Both can open for one entry.
 */
package com.torbelio.android.jinnang.activity.main.deal;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.order.activity.OrderDealDetailActivity;
import com.torbelio.android.jinnang.adapter.deal.MainDealDiscountHeaderAdapter;
import com.torbelio.android.jinnang.bean.main.DealTitleEntity;
import com.torbelio.android.jinnang.bean.main.IMainDealItem;
import com.torbelio.android.jinnang.bean.main.MainDealHotListData;
import com.torbelio.android.jinnang.bean.main.MainDealSaleListData;
import com.torbelio.android.jinnang.bean.main.MarketHomeModel;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;

import java.util.ArrayList;
import java.util.List;

public class MainDealDiscountHeaderWidget extends ExLayoutWidget implements BaseRvAdapter.OnItemChildClickListener<IMainDealItem>,
        ExBaseWidget.OnWidgetViewClickListener {


    @BindView(R.id.tvSearchBar)
    TextView tvSearchBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    private MainDealDiscountHeaderAdapter mAdapter;

    /**
     * The same list instance is cleared, refilled and handed to the adapter on every refresh.
     */
    List<IMainDealItem> adapterDataList = new ArrayList<>();

    MainDealDiscountHeaderWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View contentView = ViewUtil.inflateLayout(activity, R.layout.view_main_deal_discount_header_bar);
        ButterKnife.bind(this, contentView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets this widget as well as the activity; child taps come back through
        // onItemChildClick.
        mAdapter = new MainDealDiscountHeaderAdapter(getActivity(), this);
        mAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(mAdapter);
        return contentView;
    }

    @OnClick(R.id.tvSearchBar)
    public void onClick(View v) {
        callbackWidgetViewClickListener(v);
    }

    public void invalidateData(MarketHomeModel homeModel) {
        // The field is package-visible and may have been set to null, so it is recreated in that
        // case; otherwise it is reused after clearing.
        if (adapterDataList != null) {
            adapterDataList.clear();
        } else {
            adapterDataList = new ArrayList<>();
        }
        // The sale entry is added whenever the sale object is non-null, so it is always first when
        // present. onWidgetViewClick relies on that position.
        if (homeModel.getSale_discounts_list() != null) {
            MainDealSaleListData mainDealSaleListData = new MainDealSaleListData();
            mainDealSaleListData.setData(homeModel.getSale_discounts_list());
            adapterDataList.add(mainDealSaleListData);
        }
        // The hot section adds two items, a title row and the list wrapper, and only when the hot
        // list has entries. With neither source, the adapter receives an empty list.
        if (CollectionUtil.isNotEmpty(homeModel.getHot_discounts_list())) {
            //正在热销
            adapterDataList.add(new DealTitleEntity().title("正在热销").bottomPadding(DensityUtil.dip2px(15)).topPadding(DensityUtil.dip2px(18)).showSeeMore(false).parentIType(3));
            MainDealHotListData hotListData = new MainDealHotListData();
            hotListData.setList(homeModel.getHot_discounts_list());
            adapterDataList.add(hotListData);

        }

        mAdapter.setData(adapterDataList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // mAdapter stays null until onCreateView runs, so an earlier pause or resume only calls
        // super.
        if (mAdapter != null) {
            mAdapter.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.startAutoScroll();
        }
    }

    @Override
    public void onItemChildClick(BaseRvAdapter adapter, View contentView, int position, @Nullable IMainDealItem iMainDealItem) {
        if (iMainDealItem == null) {
            return;
        }
        // Only type 23 is handled, and the cast expects that type to be a MainDealSaleListData.
        // The market and mini program checks are independent, so one tap can start two screens.
        if (iMainDealItem.getItemIType() == 23) {
            MainDealSaleListData mainDealSaleListData = (MainDealSaleListData) iMainDealItem;
            if (mainDealSaleListData.getData().isInMarket()) {
                OrderDealDetailActivity.startActivity(getActivity(), String.valueOf(mainDealSaleListData.getData().getLid()));
            }
            if (mainDealSaleListData.getData().isInMiniProgram()) {
                ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), mainDealSaleListData.getData().getUrl());
            }
        }
    }



    @Override
    public void onWidgetViewClick(View contentView) {
        // This acts only when the adapter's first item exists and has type 23, which is where
        // invalidateData places the sale entry. In every other state it does nothing.
        if (mAdapter != null && CollectionUtil.isNotEmpty(mAdapter.getData()) && mAdapter.getData().get(0) != null && mAdapter.getData().get(0).getItemIType() == 23) {
            MainDealSaleListData mainDealSaleListData = (MainDealSaleListData) mAdapter.getData().get(0);
            if (mainDealSaleListData.getData().isInMarket()) {
                OrderDealDetailActivity.startActivity(getActivity(), String.valueOf(mainDealSaleListData.getData().getLid()));
            }
            if (mainDealSaleListData.getData().isInMiniProgram()) {
                ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), mainDealSaleListData.getData().getUrl());
            }
        }
    }
}
