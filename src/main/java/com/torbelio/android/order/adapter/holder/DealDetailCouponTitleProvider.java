/*
 * Draws the group title rows of the deal's coupon list. The provider and its Title row both use
 * type 2, which is how the list matches a Title item to this provider and its layout; the layout's
 * tvTitle shows the text.
 */
package com.torbelio.android.order.adapter.holder;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.order.adapter.coupon.IDealDiscount;
import com.torbelio.order.R;

/**
 * 优惠券列表的分组标题
 */
public class DealDetailCouponTitleProvider extends BaseItemProvider<DealDetailCouponTitleProvider.Title, BaseViewHolder> {

    @Override
    public int viewType() {
        // Must equal Title.getItemType so these rows reach this provider.
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.qyorder_item_deal_coupon_title;
    }

    @Override
    public void convert(BaseViewHolder helper, Title data, int position) {
        helper.setText(R.id.tvTitle, data.text);
    }

    /** The title row of a group. */
    public static class Title implements IDealDiscount {

        private final String text;

        public Title(String text) {
            this.text = text;
        }

        @Override
        public int getItemType() {
            // Same value as viewType above.
            return 2;
        }
    }
}
