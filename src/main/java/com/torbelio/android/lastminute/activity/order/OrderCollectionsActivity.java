/*
 * Shows a paged list of the user's orders filtered by an order type, and opens the detail page for
 * a tapped row. The type and title arrive as intent extras. The type goes into each list request,
 * chooses the empty-state text and picks the analytics event on tap. Results come back as
 * OrdersAll and become rows through toList and getOrderList. The list reloads whenever an
 * OrderListRefreshEvent is posted, as the detail page does after deleting an order.
 */
package com.torbelio.android.lastminute.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentalor.adapter.OnItemClickListener;
import com.rentalor.util.ViewUtils;
import com.rentalor.widget.ClickableWidget;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.lastminute.activity.main.MainActivity;
import com.torbelio.android.lastminute.adapter.order.OrderListAdapter;
import com.torbelio.android.lastminute.httptask.OrderHttpUtil;
import com.torbelio.android.lastminute.bean.EmptyBean;
import com.torbelio.android.lastminute.bean.order.OrderInfoNew;
import com.torbelio.android.lastminute.bean.order.OrdersAll;
import com.torbelio.android.lastminute.event.OrderListRefreshEvent;
import com.torbelio.android.lastminute.view.EmptyWidget;
import com.torbelio.android.lib.httptask.HttpTask;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单列表
 */
public class OrderCollectionsActivity extends QaHttpFrameXlvActivity implements OnItemClickListener {

	private OrderListAdapter	adapter;
	private EmptyWidget				emptyView;
	/**
	 * Filter sent with every request, e.g. "all" or "apply_refund" from the start helpers; read
	 * once in initData.
	 */
	private String orderType;

	@Override
	protected List toList(Object result) {
		OrdersAll orders = (OrdersAll) result;
		return getOrderList(orders);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView2();

		loadCurrentPage();
		// Registered after the first load is started; onDestroy unregisters it, so refresh events
		// reach only a live screen.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// adapter is built in initContentView; its timers are stopped here so they do not outlive
		// the screen.
		adapter.cancelAllTimers();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handlerEvent(OrderListRefreshEvent event) {
		loadCurrentPage();
	}

	@Override
	protected void initData() {
		orderType = getIntent().getStringExtra("orderType");
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack(getIntent().getStringExtra("title"));
	}

	@Override
	protected void initContentView() {
		getXListView().addFooterView(ViewUtils.createSpaceView(14));
		adapter = new OrderListAdapter(this);
		adapter.setOnItemClickListener(this);
		setListAdapter(adapter);
		setPageSize(10);
		setFirstPage(1);
		cancelPendingTask();
	}


	@Override
	protected void showEmpty() {
		showView(emptyView.getContentView());
	}
	
	@Override
	protected void hideEmptyState() {
		hideView(emptyView.getContentView());
	}

	// 创建空数据视图并默认隐藏
	private void cancelPendingTask() {
		emptyView = new EmptyWidget(this);
		getRootLayout().addView(emptyView.getContentView());
		EmptyBean emptyBean = new EmptyBean();
		emptyBean.setEmptyIcon(R.drawable.ic_order_empty);
		emptyBean.setDivide(1);
		emptyBean.setTextAction(getString(R.string.go_to_see_see));
		// Only the "all" type gets the never-travelled message; every other type, including
		// "apply_refund" and a missing extra, shows the generic no-orders text.
		if("all".equals(getIntent().getStringExtra("orderType"))) {
			emptyBean.setTextTip1(getString(R.string.you_hav_not_saw_the_world));
		} else {
			emptyBean.setTextTip1(getString(R.string.no_orders));
		}
		
		emptyBean.setTextTip2("");
		emptyView.invalidate(emptyBean);
		emptyView.setOnWidgetClickListener(new ClickableWidget.OnWidgetClickListener() {
			@Override
			public void onWidgetViewClick(View v) {
				onUmengEvent("MyOrder_ClickEmpty");
				// 跳转到首页tab
				MainActivity.startWithPendingTab(OrderCollectionsActivity.this, "home");
			}
		});
		hideView(emptyView.getContentView());
	}


	/**
	 * Protected so a subclass can take rows from another part of OrdersAll; toList goes through
	 * it.
	 */
	protected List<?> getOrderList(OrdersAll orders){
		return orders.getList();
	}

	@Override
	protected HttpTask getHttpParamsOnFrameExecute(Object... params) {
		// With initContentView's settings this is page 1 with 10 orders per page.
		return createRequest(getFirstPage(), getPageSize());
	}

	@Override
	protected HttpTask createRequest(int page, int perPage) {
		return new HttpTask(OrderHttpUtil.getOrderList(page, perPage, getIntent().getStringExtra("orderType")),
				OrdersAll.class);
	}

	@Override
	public void onItemClick(int position, View v) {
		OrderInfoNew orderInfoNew = adapter.getItem(position);
		if (null != orderInfoNew) {
			// Rows from this list always open the detail with refunds allowed.
			OrderDetailActivity.start(this, orderInfoNew, true);
			
			// Only "unused" and "all" log a tap event; other types such as "apply_refund" log
			// nothing.
			if("unused".equals(orderType)) {
				onUmengEvent("Mine_ordertogo_cell");
			} else if("all".equals(orderType)) {
				onUmengEvent("Mine_order_cell");
			}
		}
	}

	public String loadNextPage() {
		return orderType;
	}

	public static void startAllOrders(Activity activity) {
		start(activity, "all", QyerApplication.getContext().getResources().getString(R.string.user_all_orders));
	}
	
	public static void startAfterSales(Activity activity) {
		start(activity, "apply_refund", QyerApplication.getContext().getResources().getString(R.string.order_after_sales));
	}
	
	/**
	 * Both helpers above funnel here; the extras are read back by initData, initTitleView,
	 * cancelPendingTask and createRequest.
	 */
	public static void start(Activity activity, String orderType, String title) {
		Intent intent = new Intent(activity, OrderCollectionsActivity.class);
		intent.putExtra("orderType", orderType);
		intent.putExtra("title", title);
		activity.startActivity(intent);
	}

}
