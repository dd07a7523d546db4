/*
 * Shows a horizontal list of timed sale deals with a countdown adapter. invalidate loads entries
 * and skips a list it has already loaded, which it tracks with the view's tag. countDown refreshes
 * the countdown only while the widget's window is visible. A click reports events and opens the
 * deal detail.
 */
package com.torbelio.android.jinnang.activity.main.deal;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.order.activity.OrderDealDetailActivity;
import com.torbelio.android.jinnang.activity.deal.DealFilterList;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.jinnang.adapter.main.HorizontalDealCountDownAdapter;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.List;

public class MainDealSaleOnTimeWidget extends ExLayoutWidget {

    private RecyclerView                  mRecyclerView;
    /**
     * Created in onCreateView, so countDown checks it for null before use.
     */
    private HorizontalDealCountDownAdapter mDealCountDownAdapter;

    public MainDealSaleOnTimeWidget(Activity mActivity) {
        super(mActivity);
    }

    @Override
    protected View onCreateView(Activity mActivity, Object... params) {
        View mView = ViewUtil.inflateLayout(R.layout.item_main_deal_recyclerview);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mDealCountDownAdapter = new HorizontalDealCountDownAdapter();
        mDealCountDownAdapter.setOnItemClickListener(new OnItemClickListener<DealFilterList.ListEntity>() {
            @Override
            public void onItemClick(int position, View itemView, DealFilterList.ListEntity listEntity) {
                // This event is reported on every click, even when the entity is null; the
                // detailed event and navigation below need a non-null entity.
                UmengAgent.onEvent(getActivity(), "lm_saleproductclick");
                if(null != listEntity){
                    // The event carries the click position, the title and the id. The detail
                    // screen is then opened with the id as a String.
                    QyerAgent.onQyEvent("mall_saleontime",new QyerAgent.QyEvent("pos",position),new QyerAgent.QyEvent("name",listEntity.getTitle()),new QyerAgent.QyEvent("id",listEntity.getId()));
                    OrderDealDetailActivity.startActivity(getActivity(),String.valueOf(listEntity.getId()));
                }
            }
        });
        mRecyclerView.setAdapter(mDealCountDownAdapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(10), 1, DensityUtil.dip2px(10)));
        return mView;
    }

    public void invalidate(List<DealFilterList.ListEntity> listEntities) {
        // A null or empty list hides the widget and leaves the adapter unchanged.
        if (CollectionUtil.isEmpty(listEntities)) {
            ViewUtil.goneView(getContentView());
            return;
        }
        // Same-reference lists are skipped, so the caller must pass a new List instance for a
        // reload to happen.
        if (listEntities == mRecyclerView.getTag()) {
            return;
        }
        mRecyclerView.setTag(listEntities);
        mDealCountDownAdapter.setData(listEntities);
        mDealCountDownAdapter.notifyDataSetChanged();
    }

    /**
     * Skips the adapter update when the content view's window is not visible.
     */
    public void countDown(){
        if (null != mDealCountDownAdapter){
            if (getContentView().getWindowVisibility() == View.VISIBLE){
                mDealCountDownAdapter.notifyCountDown();
            }

        }

    }
}
