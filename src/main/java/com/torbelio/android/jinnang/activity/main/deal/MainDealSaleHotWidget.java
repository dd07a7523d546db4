/*
 * Shows a horizontal list of hotels. onCreateView sets up the RecyclerView and its click routing,
 * and invalidate loads a list, using the view's tag to skip lists it has already loaded.
 */
package com.torbelio.android.jinnang.activity.main.deal;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.utils.DimenCons;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.order.activity.OrderDealDetailActivity;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.jinnang.adapter.deal.MainDealHotHotelAdapter;
import com.torbelio.android.jinnang.bean.main.MarketHotel;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;

import java.util.List;

public class MainDealSaleHotWidget extends ExLayoutWidget {

    /**
     * Created in onCreateView; its tag holds the last list given to invalidate.
     */
    private RecyclerView           mRecyclerView;
    private MainDealHotHotelAdapter mainDealHotHotelAdapter;

    public MainDealSaleHotWidget(Activity mActivity) {
        super(mActivity);
    }

    @Override
    protected View onCreateView(Activity mActivity, Object... params) {
        View mView = ViewUtil.inflateLayout(R.layout.item_main_deal_recyclerview);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // Adds spacing between items. A second decoration with other values is added after the
        // adapter is set.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DimenCons.DP_5,DimenCons.DP_16,DimenCons.DP_5));
        mainDealHotHotelAdapter = new MainDealHotHotelAdapter();
        mainDealHotHotelAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<MarketHotel>() {
            @Override
            public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable MarketHotel marketHotel) {
                // The two checks are independent: a hotel that is both in the market and in the
                // mini program opens the deal detail by lid and then its URL.
                if(null != marketHotel){
                    if(marketHotel.isInMarket()){
                        OrderDealDetailActivity.startActivity(getActivity(),String.valueOf(marketHotel.getLid()));
                    }
                    if (marketHotel.isInMiniProgram()){
                        ActivityUrlUtil2.startActivityByHttpUrl(getActivity(),marketHotel.getUrl());
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mainDealHotHotelAdapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(10), 1, DensityUtil.dip2px(10)));
        return mView;
    }

    public void invalidate(List<MarketHotel> hotels) {
        // A null or empty list hides the whole widget and leaves the adapter's data as it was.
        if (CollectionUtil.isEmpty(hotels)) {
            ViewUtil.goneView(getContentView());
            return;
        }
        // The check compares references, so passing the same List instance again does nothing,
        // even if its contents changed; a new list with equal contents is reloaded.
        if (hotels == mRecyclerView.getTag()) {
            return;
        }
        mRecyclerView.setTag(hotels);
        mainDealHotHotelAdapter.setData(hotels);
        mainDealHotHotelAdapter.notifyDataSetChanged();
        // After new data the list returns to its first item.
        mRecyclerView.scrollToPosition(0);
    }
}
