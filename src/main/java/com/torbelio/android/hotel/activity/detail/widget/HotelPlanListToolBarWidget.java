/*
 * Builds the plan list's title bar from its layout, keeps its two text views, and forwards a tap
 * on the back icon to whichever listener is set at that moment. invalidateContentView fills in the
 * hotel and supplier names from the view model. It needs onCreateView to have run first, because
 * the text views are only assigned there.
 */
package com.torbelio.android.hotel.activity.detail.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixletro.utils.TextUtil;
import com.rentalor.plugin.ExLayoutWidget;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.activity.detail.HotelDetailSuppliersViewModel;

/**
 * The plan list's title bar: back, the hotel's name and the supplier whose plans are listed.
 */
public class HotelPlanListToolBarWidget extends ExLayoutWidget {

    private TextView tvTitle;
    private TextView tvSupplier;
    /**
     * Read at tap time, so a listener set after the view is built still gets back taps; while it
     * is null, taps do nothing.
     */
    private View.OnClickListener mOnViewClickListener;

    public HotelPlanListToolBarWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = LayoutInflater.from(activity).inflate(R.layout.qh_view_hotel_plan_list_toolbar, null);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvSupplier = view.findViewById(R.id.tvSupplier);
        view.findViewById(R.id.ivBack).setOnClickListener(v -> {
            if (mOnViewClickListener != null) {
                mOnViewClickListener.onClick(v);
            }
        });
        return view;
    }

    public void setOnViewClickListener(View.OnClickListener listener) {
        mOnViewClickListener = listener;
    }

    public void invalidateContentView(HotelDetailSuppliersViewModel viewModel) {
        tvTitle.setText(TextUtil.filterNull(viewModel.getHotelCnName()));
        tvSupplier.setText(TextUtil.filterNull(viewModel.getSupplierName()));
    }
}
