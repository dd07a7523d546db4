/*
 * Footer bar of a deal detail screen. onCreateView inflates the layout and wires the contact and
 * order buttons to the shared widget click callback. invalidate then restyles the order button
 * from a sale status code and shows or hides the supplier line. invalidate must come after
 * onCreateView because it uses the views looked up there.
 */
package com.torbelio.android.order.activity.widgets.detail;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixletro.utils.TextUtil;
import com.torbelio.android.order.bean.deal.DealDetail;
import com.torbelio.android.order.view.ExLayoutWidget;
import com.torbelio.order.R;

public class DealDetailFooterWidget extends ExLayoutWidget {
    /**
     * 已下架--下架中
     */
    public static final String TYPE_ORDER_SALE_OUT = "1";
    /**
     * 已下架--停售中
     */
    public static final String TYPE_ORDER_SALE_OVER = "0";
    /**
     * 即将上线
     */
    public static final String TYPE_ORDER_SALE_NOT_START = "2";
    /**
     * 热卖中
     */
    public static final String TYPE_ORDER_SALE_NOW = "3";
    /**
     * 立即预订
     */
    public static final String TYPE_ORDER_SALE_ONLINE = "4";
    private View mDoncactMall;
    private TextView mBtnOrder;
    private TextView mTvSupplier;

    public DealDetailFooterWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        View view = activity.getLayoutInflater().inflate(R.layout.qyorder_view_deal_detail_footer, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        mDoncactMall = view.findViewById(R.id.concact_mall);
        // Both buttons route to the same callback and pass the clicked view along with it.
        mDoncactMall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWidgetViewClickListener(v);
            }
        });
        mBtnOrder = (TextView) view.findViewById(R.id.order_type);
        mBtnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWidgetViewClickListener(v);
            }
        });
        mTvSupplier = (TextView) view.findViewById(R.id.tvSupplierName);
    }

    /**
     * A null status returns without any change; a null supplier only hides the supplier line.
     */
    public void invalidate(DealDetail.StatusInfoBean data,DealDetail.SupplierBean supplier) {
        if (data == null) {
            return;
        }
        // The button text comes straight from the status name in the data; the switch below only
        // chooses the background.
        mBtnOrder.setText(data.getOrder_final_status_name());
        // Switches on the status string. "0" and "1" share the sold-out color, while "2", "3" and
        // "4" each get their own drawable. Any other code keeps whatever background the button
        // already had.
        switch (data.getOrder_final_status()) {
            case TYPE_ORDER_SALE_OVER:
            case TYPE_ORDER_SALE_OUT: {
                mBtnOrder.setBackgroundColor(getActivity().getResources().getColor(R.color.ql_product_type_sale_out));
                break;
            }
            case TYPE_ORDER_SALE_NOW: {
                mBtnOrder.setBackgroundResource(R.drawable.qyorder_shape_rect_red_radius6);
                break;
            }
            case TYPE_ORDER_SALE_NOT_START: {
                mBtnOrder.setBackgroundResource(R.drawable.qyorder_selector_bg_deal_detail_alerm);
                break;
            }
            case TYPE_ORDER_SALE_ONLINE: {
                mBtnOrder.setBackgroundResource(R.drawable.qyorder_selector_deal_detail_book);
                break;
            }
            default:
                break;
        }
        //供应商
        if(supplier != null && TextUtil.isNotEmpty(supplier.getCatename())){
            mTvSupplier.setVisibility(View.VISIBLE);
            mTvSupplier.setText(mTvSupplier.getResources().getString(R.string.qyorder_supplier_provide, supplier.getCatename()));
        } else {
            mTvSupplier.setVisibility(View.GONE);
        }

    }
}
