/*
 * Shows a mixed list of coupon and discount rows: each item reports its own type, and the adapter
 * hands it to the matching item provider. The discount provider is kept in a field so
 * stopCountDown can cancel that provider's countdown timers.
 */
package com.torbelio.android.order.adapter.coupon;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseMultipleRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.order.adapter.holder.DealDetailCouponProvider;
import com.torbelio.android.order.adapter.holder.DealDetailCouponTitleProvider;
import com.torbelio.android.order.adapter.holder.DealDetailDiscountProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表适配器
 */
public class DealCouponRvAdapter extends BaseMultipleRvAdapter<IDealDiscount, BaseViewHolder> {

    /**
     * Assigned only inside getItemProviders, so it stays null until the providers are built.
     */
    private DealDetailDiscountProvider discountProvider;

    public DealCouponRvAdapter() {
        finishInitialize();
    }

    @Override
    protected int getItemViewType(IDealDiscount iDealDiscount) {
        // The value must equal one provider's viewType, such as 0 for coupons or 1 for discounts.
        return iDealDiscount.getItemType();
    }

    @Override
    protected List<BaseItemProvider> getItemProviders() {
        List<BaseItemProvider> list = new ArrayList<>();
        list.add(new DealDetailCouponProvider());
        list.add(new DealDetailCouponTitleProvider());
        discountProvider = new DealDetailDiscountProvider();
        list.add(discountProvider);
        return list;
    }

    /**
     * Does nothing before the providers exist; afterwards it stops every discount countdown.
     */
    public void stopCountDown() {
        if (discountProvider != null) {
            discountProvider.cancelAllTimers();
        }
    }
}
