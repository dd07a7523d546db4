/*
 * Shows the sort orders of a hotel list in the shared filter pop-up layout, with its button row
 * hidden. setData fills the adapter. A tap marks only the tapped entry, redraws, tells the
 * listener and closes the pop-up. The selection is kept on the OrderbyBean objects themselves, so
 * a list that is passed in again keeps its marked entry.
 */
package com.torbelio.android.hotel.activity.list;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.hotel.R;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Sort pop-up of the hotel list: one order is picked, reported at once, and the pop-up closes.
 */
public class HotelSortRulePopWindow extends BasePopupWindow {

    private final OptionAdapter adapter = new OptionAdapter();
    private OnSelectedItemChangedListener mLisn;

    public HotelSortRulePopWindow(Activity activity) {
        super(activity);
        setPopupGravity(Gravity.BOTTOM);
        // A tap applies the order at once, so the reset and confirm row of the shared layout has
        // no use here.
        getContentView().findViewById(R.id.llButtons).setVisibility(View.GONE);
        RecyclerView recyclerView = getContentView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<HotelFilters.OrderbyBean>() {
            @Override
            public void onItemClick(BaseRvAdapter a, View view, int position, @Nullable HotelFilters.OrderbyBean item) {
                // A null item changes nothing, and the pop-up stays open.
                if (item == null) {
                    return;
                }
                // Compared by reference, so only the tapped bean ends up selected even when names
                // repeat; e.g. with three orders and the second tapped, the flags become false,
                // true, false.
                for (HotelFilters.OrderbyBean other : adapter.getData()) {
                    other.setSelected(other == item);
                }
                adapter.notifyDataSetChanged();
                if (mLisn != null) {
                    mLisn.onSelectedItemChanged(item);
                }
                dismiss();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.qh_view_hotel_option_filter_pop);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in by its own full height over 200 ms, and the dismiss animation plays this in
        // reverse.
        return getTranslateVerticalAnimation(-1f, 0, 200);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, -1f, 200);
    }

    public void setData(List<HotelFilters.OrderbyBean> data) {
        // A null list becomes an empty one, so the click loop and the adapter have a list to
        // iterate.
        adapter.setData(data == null ? new ArrayList<HotelFilters.OrderbyBean>() : data);
    }

    public void setOnSelectedItemChangedListener(OnSelectedItemChangedListener l) {
        mLisn = l;
    }

    private static class OptionAdapter extends BaseRvAdapter<HotelFilters.OrderbyBean, BaseViewHolder> {

        OptionAdapter() {
            super(R.layout.qh_item_hotel_filter_option);
        }

        @Override
        protected void convert(BaseViewHolder helper, HotelFilters.OrderbyBean item) {
            helper.setText(R.id.tvName, item.getName());
            // Both branches set a color because rows are recycled and would otherwise keep the
            // color of an earlier entry.
            helper.setTextColor(R.id.tvName, item.isSelected() ? Color.parseColor("#FF626EFD") : Color.parseColor("#FF333333"));
        }
    }

    public interface OnSelectedItemChangedListener {
        void onSelectedItemChanged(HotelFilters.OrderbyBean orderbyBean);
    }
}
