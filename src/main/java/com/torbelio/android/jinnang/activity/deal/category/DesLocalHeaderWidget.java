package com.torbelio.android.jinnang.activity.deal.category;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.deal.category.CategoryLocalResult;
import com.torbelio.android.jinnang.bean.deal.category.Coupons;

/**
 * The head of a destination's local deals: the destination (country or city) and the coupons
 * that its deals take.
 */
public class DesLocalHeaderWidget extends ExLayoutWidget {

    private TextView mTvDesName;
    private TextView mTvCoupons;

    public DesLocalHeaderWidget(Activity activity, String desName, boolean isCountry) {
        super(activity);
        setDesName(desName, isCountry);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = ViewUtil.inflateLayout(activity, R.layout.view_des_local_header);
        mTvDesName = (TextView) view.findViewById(R.id.tvDesName);
        mTvCoupons = (TextView) view.findViewById(R.id.tvCoupons);
        return view;
    }

    public void setDesName(String desName, boolean isCountry) {
        mTvDesName.setText(getActivity().getString(isCountry ? R.string.des_local_country_title : R.string.des_local_city_title,
                desName == null ? "" : desName));
    }

    public void invalidate(CategoryLocalResult result) {
        StringBuilder coupons = new StringBuilder();
        for (int i = 0; result != null && i < CollectionUtil.size(result.getCoupons_list()); i++) {
            Coupons coupon = result.getCoupons_list().get(i);
            coupons.append(coupons.length() == 0 ? "" : "\n").append(coupon.getTitle()).append("  ").append(coupon.getValidity());
        }
        mTvCoupons.setText(coupons);
        if (coupons.length() == 0) {
            ViewUtil.goneView(mTvCoupons);
        } else {
            ViewUtil.showView(mTvCoupons);
        }
    }
}
