/*
 * Shows a destination title above a coupon strip. The title fills a country or city string
 * resource with the name, and a null name becomes an empty string. The coupon strip is a
 * CouponsWidget added to the inflated root; invalidate fills it, or hides it when the result or
 * its coupon list is empty.
 */
package com.torbelio.android.jinnang.activity.deal.category;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.deal.category.CategoryLocalResult;
import android.view.ViewGroup;

/**
 * The head of a destination's local deals: the destination (country or city) and the coupons
 * that its deals take, one page each (a tapped coupon opens its page).
 */
public class DesLocalHeaderWidget extends ExLayoutWidget {

    private TextView mTvDesName;
    private CouponsWidget mCoupons;

    public DesLocalHeaderWidget(Activity activity, String desName, boolean isCountry) {
        super(activity);
        setDesName(desName, isCountry);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = ViewUtil.inflateLayout(activity, R.layout.view_des_local_header);
        mTvDesName = (TextView) view.findViewById(R.id.tvDesName);
        mCoupons = new CouponsWidget(activity);
        ((ViewGroup) view).addView(mCoupons.getContentView());
        return view;
    }

    public void setDesName(String desName, boolean isCountry) {
        mTvDesName.setText(getActivity().getString(isCountry ? R.string.des_local_country_title : R.string.des_local_city_title,
                desName == null ? "" : desName));
    }

    public void invalidate(CategoryLocalResult result) {
        // When the strip is hidden, its coupons are left as they were; only a non-empty list
        // refills it.
        if (result == null || CollectionUtil.isEmpty(result.getCoupons_list())) {
            ViewUtil.goneView(mCoupons.getContentView());
        } else {
            mCoupons.invalidate(result.getCoupons_list());
            ViewUtil.showView(mCoupons.getContentView());
        }
    }
}
