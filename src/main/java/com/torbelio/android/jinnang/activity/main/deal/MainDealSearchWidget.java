/*
 * Shows the deal search bar and opens the deal list in search mode when the bar's frame is tapped.
 */
package com.torbelio.android.jinnang.activity.main.deal;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.NotchUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.filter.DealListActivity;
import com.torbelio.android.hotel.utils.GradientDrawableUtil;

public class MainDealSearchWidget extends ExLayoutWidget {

    public MainDealSearchWidget(Activity mActivity) {
        super(mActivity);
    }

    @Override
    protected View onCreateView(Activity mActivity, Object... params) {
        View view = ViewUtil.inflateLayout(mActivity, R.layout.view_main_deal_search_bar);
        // NotchUtil is applied to the inflated bar before the background is set.
        NotchUtil notchUtil = new NotchUtil(mActivity);
        notchUtil.setView(view).builder();
        // Gives the search text a rounded background with radius 80, black with a 0.06 factor.
        view.findViewById(R.id.tvSearchBar).setBackground(GradientDrawableUtil.create().setRadius(80)
                .setSolidColor(Color.BLACK, 0.06f).build());
        // Binding after inflation connects the @OnClick method below to flSearchBar.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.flSearchBar)
    public void onClick(View view) {
        DealListActivity.startActivityForSearch(getActivity());
    }
}
