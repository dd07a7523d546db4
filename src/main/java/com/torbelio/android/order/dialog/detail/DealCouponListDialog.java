/*
 * Shows a deal's offers in a dialog as one list with two sections: the exclusive discounts first,
 * then every shop coupon those discounts carry. setDiscountData flattens the discounts into rows
 * for the adapter, and initContentView wires the list, the close button and the coupon clicks. The
 * adapter is a field created with the dialog, so data given before the view is built is kept. The
 * adapter also runs the discount count-downs, which stopTimers ends.
 */
package com.torbelio.android.order.dialog.detail;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.order.adapter.coupon.DealCouponRvAdapter;
import com.torbelio.android.order.adapter.coupon.IDealDiscount;
import com.torbelio.android.order.adapter.holder.DealDetailCouponTitleProvider;
import com.torbelio.android.order.bean.coupon.ShopCouponInfo;
import com.torbelio.android.order.bean.deal.DealDetail;
import com.torbelio.order.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The deal's offers: the exclusive discounts (with their count-downs) and the shop coupons that the discounts carry,
 * whose get button goes to the item click listener.
 */
public class DealCouponListDialog extends QaBaseDialog {

    /**
     * Callback for a tap on a child view of a shop coupon row; discount and title rows never reach
     * it.
     */
    public interface onItemClickListener {
        void onItemClick(int position, View view, ShopCouponInfo shopCouponInfo);
    }

    /**
     * Holds the mixed rows (section titles, discounts, coupons) behind the common IDealDiscount
     * type.
     */
    private final DealCouponRvAdapter mAdapter = new DealCouponRvAdapter();
    /**
     * Null until set, and then coupon clicks are dropped; it is read at click time, so it may be
     * set before or after the view is built.
     */
    private onItemClickListener mOnItemClickListener;

    public DealCouponListDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qyorder_dialog_deal_coupon_list);
    }

    @Override
    protected void initContentView() {
        RecyclerView rv = findViewById(R.id.rvCoupon);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseRvAdapter.OnItemChildClickListener<IDealDiscount>() {
            @Override
            public void onItemChildClick(BaseRvAdapter adapter, View view, int position, @Nullable IDealDiscount item) {
                // The type check keeps title and discount rows from reaching the listener and
                // makes the cast below sound.
                if (mOnItemClickListener != null && item instanceof ShopCouponInfo) {
                    mOnItemClickListener.onItemClick(position, view, (ShopCouponInfo) item);
                }
            }
        });
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnItemCilckListener(onItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Builds the rows in order: a discount title, every discount, then a coupon title and every
     * discount's coupons one after another. For example, two discounts where the first has two
     * coupons and the second none give six rows: title, d1, d2, title, c1, c2. A null or empty
     * list gives no rows and clears the adapter.
     */
    public void setDiscountData(List<DealDetail.AppExclBean> discounts) {
        List<IDealDiscount> rows = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(discounts)) {
            rows.add(new DealDetailCouponTitleProvider.Title(getContext().getString(R.string.qyorder_deal_discount_title)));
            rows.addAll(discounts);
            List<IDealDiscount> coupons = new ArrayList<>();
            for (DealDetail.AppExclBean discount : discounts) {
                // A discount with a null or empty coupon list adds nothing here.
                if (CollectionUtil.isNotEmpty(discount.getCoupon_list())) {
                    coupons.addAll(discount.getCoupon_list());
                }
            }
            // The coupon title is added only when at least one coupon exists, so no empty section
            // appears.
            if (!coupons.isEmpty()) {
                rows.add(new DealDetailCouponTitleProvider.Title(getContext().getString(R.string.qyorder_deal_coupon_title)));
                rows.addAll(coupons);
            }
        }
        mAdapter.setData(rows);
    }

    /**
     * Stops the count-downs the adapter runs for the discount rows.
     */
    public void stopTimers() {
        mAdapter.stopCountDown();
    }
}
