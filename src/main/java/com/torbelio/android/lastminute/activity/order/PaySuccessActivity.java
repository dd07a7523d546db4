/*
 * Shows the payment-success panel for one order. It fetches the order detail by the "orderId"
 * extra and posts an order-list refresh as soon as it is created. It builds a PaySuccessWidget
 * only when the order is in one of the two paid states. Both the title back button and system back
 * open the order detail once it has loaded, then finish.
 */
package com.torbelio.android.lastminute.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.lastminute.bean.order.OrderInfoNew;
import com.torbelio.android.lastminute.event.OrderListRefreshEvent;
import com.torbelio.android.lastminute.httptask.OrderHttpUtil;
import com.torbelio.android.lib.httptask.HttpTaskRequest;

import org.greenrobot.eventbus.EventBus;

public class PaySuccessActivity extends QaHttpFrameVActivity<OrderInfoNew> {
	private FrameLayout container;
	private OrderInfoNew orderInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty full-size frame becomes the content view; the panel is added into it only after
		// an accepted load.
		container = new FrameLayout(QyerApplication.getContext());
		container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		setContentView(container);

		// 获取订单信息
		executeFrameRefresh();
		EventBus.getDefault().post(new OrderListRefreshEvent());
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextView(R.string.order_pay_success);
		addTitleLeftBackView(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before a paid order loads orderInfo is null, so back only closes the screen.
				if (orderInfo != null) {
					OrderDetailActivity.start(PaySuccessActivity.this, orderInfo);
				}
				finish();
			}
		});
	}

	@Override
	protected void initContentView() {

	}

	@Override
	public void onBackPressed() {
		if (orderInfo != null) {
			OrderDetailActivity.start(PaySuccessActivity.this, orderInfo);
		}
		finish();
	}

	@Override
	protected HttpTaskRequest getHttpParamsOnFrameExecute(Object... params) {
		return new HttpTaskRequest(OrderHttpUtil.getOrderDetail(getIntent().getStringExtra("orderId")), OrderInfoNew.class);
	}

	@Override
	protected boolean invalidateContent(OrderInfoNew data) {
		// No data, or any status other than the two paid ones, returns false and adds nothing,
		// leaving orderInfo null.
		if (data != null && (data.getStatus() == OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_SUCCESS_AND_FILL_INFO
				|| data.getStatus() == OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_SUCCESS)) {
			orderInfo = data;
			boolean needfill = false;
			// The paid-and-fill-info status sets needfill, which picks the event label and tells
			// the panel to ask for extra details.
			if (orderInfo.getStatus() == OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_SUCCESS_AND_FILL_INFO) {
				needfill = true;
			}
			if (needfill) {
				onUmengEvent("orderconfirmed", "需要补充信息");
			} else {
				onUmengEvent("orderconfirmed", "不需要补充信息");
			}
			PaySuccessWidget panel = new PaySuccessWidget(this, needfill);
			// A new panel is added each time a load is accepted.
			container.addView(panel.getContentView());
			panel.invalidateContent(orderInfo);

			return true;
		}
		return false;
	}

	public static void start(Activity context, String orderId) {
		Intent intent = new Intent(context, PaySuccessActivity.class);
		intent.putExtra("orderId", orderId);
		context.startActivity(intent);
	}
}
