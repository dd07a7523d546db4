package com.torbelio.android.hotel.adapter.detail;

import android.app.Activity;

import com.ixletro.utils.MathUtil;
import com.torbelio.android.hotel.bean.hotel.HotelDetailRatePlan;
import com.torbelio.android.hotel.utils.PriceReplaceHtml;

/**
 * The rooms of one supplier and their plans, as the hotel detail shows them; a plan's price is per night, or for
 * the whole stay when the total price is picked.
 */
public class HotelPlanListAdapter extends HotelDetailRvAdapter {

    private int mStayDays = 1;
    private boolean mTotalPriceSelected;

    public HotelPlanListAdapter(Activity activity) {
        super(activity, "");
    }

    public void setStayDays(int stayDays) {
        mStayDays = stayDays;
    }

    public void setTotalPriceSelected(boolean totalPriceSelected) {
        mTotalPriceSelected = totalPriceSelected;
    }

    @Override
    protected CharSequence planPrice(HotelDetailRatePlan plan) {
        if (!mTotalPriceSelected) {
            return super.planPrice(plan);
        }
        return PriceReplaceHtml.getPriceSSB(String.valueOf(Math.round(MathUtil.parseFloat(plan.getPrice(), 0) * mStayDays)));
    }
}
