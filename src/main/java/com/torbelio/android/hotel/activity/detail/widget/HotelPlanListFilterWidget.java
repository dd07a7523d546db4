/*
 * Inflates the filter bar and adds one chip for each filter item of the entity given at
 * construction. Every tap, on a chip or on the total price switch, goes to the single listener the
 * screen sets, which tells them apart by the view and its tag. The chips' marked state and the
 * switch's visibility follow the entity only when invalidateContentView or refreshFilterView is
 * called.
 */
package com.torbelio.android.hotel.activity.detail.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletro.utils.DensityUtil;
import com.rentalor.plugin.ExLayoutWidget;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.HotelRoomFilterEntity;
import com.torbelio.android.hotel.bean.HotelRoomFilterItem;

/**
 * The plan list's filter bar: a chip for each filter (a tap toggles it; the chip carries its filter as its tag) and,
 * for stays of more than one night, the total price switch.
 */
public class HotelPlanListFilterWidget extends ExLayoutWidget {

    private static final int ITEM_HEIGHT_DP = 44;

    private HotelRoomFilterEntity mFilterEntity;
    private HorizontalScrollView mScrollView;
    private LinearLayout llFilters;
    private TextView tvTotalPrice;
    private View.OnClickListener mOnViewClickListener;

    public HotelPlanListFilterWidget(Activity activity, HotelRoomFilterEntity filterEntity) {
        // The entity goes through the widget's arguments so that onCreateView can read it as
        // args[0].
        super(activity, filterEntity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        mFilterEntity = (HotelRoomFilterEntity) args[0];
        View view = LayoutInflater.from(activity).inflate(R.layout.qh_view_hotel_plan_list_filter, null);
        mScrollView = view.findViewById(R.id.hsvFilter);
        llFilters = view.findViewById(R.id.llFilters);
        tvTotalPrice = view.findViewById(R.id.tvTotalPrice);
        tvTotalPrice.setOnClickListener(this::onViewClick);
        for (HotelRoomFilterItem item : mFilterEntity.getFilterItems()) {
            TextView chip = (TextView) LayoutInflater.from(activity).inflate(R.layout.qh_item_hotel_plan_filter, llFilters, false);
            chip.setText(item.getName());
            // The tag lets the listener and invalidateContentView get the filter item back from
            // the chip.
            chip.setTag(item);
            chip.setOnClickListener(this::onViewClick);
            llFilters.addView(chip);
        }
        return view;
    }

    /**
     * Taps made before a listener is set are dropped.
     */
    private void onViewClick(View v) {
        if (mOnViewClickListener != null) {
            mOnViewClickListener.onClick(v);
        }
    }

    public void setOnViewClickListener(View.OnClickListener listener) {
        mOnViewClickListener = listener;
    }

    public HorizontalScrollView getScrollView() {
        return mScrollView;
    }

    public int getItemHeight() {
        // The height in pixels for this device, from 44 dp.
        return DensityUtil.dip2px(ITEM_HEIGHT_DP);
    }

    public boolean isTotalPriceSelected() {
        // The switch's selected state is kept on the view itself, not on the entity.
        return tvTotalPrice.isSelected();
    }

    public void setTotalPriceSelected(boolean selected) {
        tvTotalPrice.setSelected(selected);
    }

    /** Shows each chip as picked or not, and the total price switch only where the stay allows it. */
    public void invalidateContentView() {
        for (int i = 0; i < llFilters.getChildCount(); i++) {
            View chip = llFilters.getChildAt(i);
            // Every child of the row is a chip tagged with its item, so the cast holds. The
            // entity's flag decides the look, not the last tap.
            chip.setSelected(((HotelRoomFilterItem) chip.getTag()).isSelelected());
        }
        tvTotalPrice.setVisibility(mFilterEntity.isShowTotalPrice() ? View.VISIBLE : View.GONE);
    }

    /**
     * Same as invalidateContentView.
     */
    public void refreshFilterView() {
        invalidateContentView();
    }
}
