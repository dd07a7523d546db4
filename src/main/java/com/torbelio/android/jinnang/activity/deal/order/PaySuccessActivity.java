/*
 * Shows the pay-success page for one order. On create it logs an event, posts an order-list
 * refresh, and loads the order by the "orderId" extra. The result is shown only when its status is
 * one of the two pay-success states, through a PaySuccessWidget placed in an otherwise empty
 * FrameLayout. The stored order then lets both back paths open the order detail page before
 * closing.
 */
package com.torbelio.android.jinnang.activity.deal.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentalor.util.TextUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.jinnang.bean.deal.order.OrderInfoNew;
import com.torbelio.android.jinnang.event.OrderListRefreshEvent;
import com.torbelio.android.jinnang.httptask.DealHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;

import org.greenrobot.eventbus.EventBus;

/**
 * 进入支付成功页面
 */
public class PaySuccessActivity extends QaHttpFrameVActivity<OrderInfoNew> {

    private OrderInfoNew mOrderInfo;
    private FrameLayout mFlContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty frame serves as content; the widget view is added to it once the order loads.
        mFlContent = new FrameLayout(QaApplication.getContext());
        mFlContent.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mFlContent);
        onUmengEvent("order_confirm", TextUtil.filterNull(getIntent().getStringExtra("orderId")));
        launchRefreshOnly();
        // The list refresh is posted right away, before the order info returns.
        EventBus.getDefault().post(new OrderListRefreshEvent());

    }

    @Override
    protected void initData() {}

    @Override
    protected void initTitleView() {
        addTitleMiddleTextView(R.string.order_pay_success);
        addTitleLeftBackView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no pay-success order was stored (still loading, failed, or another status),
                // back only closes the page.
                if (mOrderInfo != null) {
                    OrderDetailActivity.startActivity(PaySuccessActivity.this, mOrderInfo.getId(), mOrderInfo.getOrder_detail_url());
                }
                finish();
            }
        });
    }

    @Override
    protected void initContentView() {}

    @Override
    public void onBackPressed() {
        // Same route as the title back arrow, so both exits behave alike.
        if (mOrderInfo != null) {
            OrderDetailActivity.startActivity(PaySuccessActivity.this, mOrderInfo.getId(), mOrderInfo.getOrder_detail_url());
        }
        finish();
    }

    @Override
    protected Request<OrderInfoNew> getRequest() {
        return QyerReqFactory.newPost(HttpApi.URL_DISCOUNT_GET_ORDER_INFO_BYID, OrderInfoNew.class,
                DealHtpUtil.getOrderInfoByIdPaySuccess(getIntent().getStringExtra("orderId")));
    }

    @Override
    protected boolean invalidateContent(OrderInfoNew result) {

        if (result != null) {
            // Any other status, or a null result, returns false and adds nothing.
            if (result.getStatus() == OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_SUCCESS_AND_FILL_INFO
                    || result.getStatus() == OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_SUCCESS) {
                mOrderInfo = result;
                // The flag is true only for the status that asks the user to fill in more
                // information.
                PaySuccessWidget widget = new PaySuccessWidget(this, mOrderInfo.getStatus()
                        == OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_SUCCESS_AND_FILL_INFO);
                mFlContent.addView(widget.getContentView());
                widget.invalidateContent(mOrderInfo);
                return true;
            }
        }
        return false;
    }


    public static void startActivity(Activity activity, String orderId) {
        Intent intent = new Intent(activity, PaySuccessActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }
}
