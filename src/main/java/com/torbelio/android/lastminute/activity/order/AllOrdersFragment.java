/*
 * Shows one tab of the user's order list as a paged list loaded over HTTP, filtered by the
 * order-type argument ("", "unpaid" or "apply_refund") that is sent with every request. initData
 * reads that type and the host UserOrderActivity, which initContentView then needs to build the
 * adapter and the hidden empty-state widget. Each fetched page passes through
 * getListOnInvalidateContent, which records the server total, stores the server time, decides
 * whether load-more stays on and reports the unpaid or refund count to the host. The list is
 * fetched again on every onResume, and row button clicks go through OderBtnClickIml to the pay,
 * deal detail or refund screens.
 */
package com.torbelio.android.lastminute.activity.order;

import android.os.Bundle;
import android.view.View;

import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.main.MainActivity;
import com.torbelio.android.lastminute.adapter.order.UserOrderAdapter;
import com.torbelio.android.lastminute.bean.EmptyBean;
import com.torbelio.android.lastminute.bean.order.OrderInfoGoods;
import com.torbelio.android.lastminute.bean.order.OrderInfoNew;
import com.torbelio.android.lastminute.bean.order.OrdersAll;
import com.torbelio.android.lastminute.httptask.OrderHttpUtil;
import com.torbelio.android.lastminute.utils.AppConfigUtil;
import com.torbelio.android.lastminute.view.EmptyWidget;
import com.torbelio.android.lib.httptask.HttpFrameParams;

import java.util.List;

public class AllOrdersFragment extends QaHttpFrameXlvFragment<OrdersAll> {

	public static String		ORDER_TYPE_ALL				= "";					// 全部
	public static String		ORDER_TYPE_UNPAID			= "unpaid";			// 待付款
	public static String		ORDER_TYPE_APPLY_REFUND		= "apply_refund";			// 申请中
	/**
	 * Argument key holding one of the three type values above; a missing value falls back to
	 * ORDER_TYPE_ALL.
	 */
	public static String		KEY_ORDER_TYPE				= "orderType";
	/**
	 * -1 means the total is not known yet. Each response sets it, so the load-more check uses the
	 * server's latest total.
	 */
	private int					mTotalCount					= -1;
	private String				orderType;

	private UserOrderAdapter	mAdapter;

	private UserOrderActivity	mActivity;

	private EmptyWidget			mOrderEmpty;

	private static final int	REQUEST_REFUND				= 1;

	/** Loads the first page again (the host asks after an order changed). */
	public void refresh() {
		executeFrameRefresh();
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentListView();
	}

	@Override
	public void onResume() {
		isPost = false;
		super.onResume();
		// Fetches the first page again each time the fragment comes back to the foreground, so
		// orders changed on the pay or refund screens are shown with their new state.
		executeFrameRefresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter only exists once initContentView has run, so it may still be null here; its
		// timers are stopped so they do not keep running after the fragment is gone.
		if (mAdapter != null) {
			mAdapter.cancelAllTimers();
		}
	}

	@Override
	protected void initData() {
		// getArguments() must not be null here, so the fragment has to be created with an
		// arguments bundle.
		orderType = getArguments().getString(KEY_ORDER_TYPE, ORDER_TYPE_ALL);
		// The host has to be a UserOrderActivity or this cast throws; the count callbacks below
		// depend on it.
		mActivity = (UserOrderActivity) getActivity();
	}

	@Override
	protected void initContentView() {
		mAdapter = new UserOrderAdapter(mActivity);
		getListView().setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));
		// A 14dp blank footer below the last order.
		addFooterView(ViewUtil.inflateSpaceViewBydp(14));
		mAdapter.setOnOrderBtnClickListener(new OderBtnClickIml(mAdapter));
		setAdapter(mAdapter);
		initContentEmptyView();
	}

	@Override
	protected void showContentDisable() {
		showView(mOrderEmpty.getContentView());
	}

	@Override
	protected void hideContentDisable() {
		hideView(mOrderEmpty.getContentView());
	}

	@Override
	protected HttpFrameParams getXListViewHttpParams(int nextPageStartIndex, int pageLimit) {
		// Later pages use the start index and limit supplied by the list base class, with the same
		// order type.
		return new HttpFrameParams(OrderHttpUtil.getOrderList(nextPageStartIndex, pageLimit, orderType), OrdersAll.class);
	}

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
		// The first request always asks for page 1 with 10 items.
		return new HttpFrameParams(OrderHttpUtil.getOrderList(1, 10, orderType), OrdersAll.class);
	}

	@Override
	protected List<OrderInfoNew> getListOnInvalidateContent(OrdersAll result) {
		mTotalCount = result.getCount();

		if (!TextUtil.isEmptyTrim(result.getServer_time())) {
			AppConfigUtil.getInstance().setServerTime(result.getServer_time());
		}
		// Load-more stays on while fewer orders are held than the server total. For example, with
		// a total of 25: 10 shown plus 10 received gives 20, so it stays on; 20 plus 5 gives 25,
		// so it turns off.
		if (mAdapter.getCount() + CollectionUtil.size(result.getList()) >= mTotalCount) {
			setLoadMoreEnable(false);
		} else {
			setLoadMoreEnable(true);
		}
		// Only the unpaid and apply_refund tabs report their total to the host activity; the all
		// tab reports nothing.
		if (ORDER_TYPE_UNPAID.equals(orderType)) {
			mActivity.setUnpaidOrdersCnt(result.getCount());
		}
		if (ORDER_TYPE_APPLY_REFUND.equals(orderType)) {
			mActivity.setApplyRefundCnt(result.getCount());
		}
		return result.getList();
	}

	private void initContentEmptyView() {
		mOrderEmpty = new EmptyWidget(getActivity());
		getFrameView().addView(mOrderEmpty.getContentView());
		EmptyBean bean = new EmptyBean();
		bean.setEmptyIcon(R.drawable.ic_order_empty);
		bean.setDivide(1);
		bean.setTextAction(getString(R.string.go_to_see_see));
		// The all tab (empty type) gets its own tip text, and the other tabs share the generic
		// no-orders text.
		if ("".equals(orderType)) {
			bean.setTextTip1(getString(R.string.you_hav_not_saw_the_world));
		} else {
			bean.setTextTip1(getString(R.string.no_orders));
		}
		bean.setTextTip2("");
		mOrderEmpty.invalidate(bean);
		mOrderEmpty.setOnWidgetViewClickListener(new ExBaseWidget.OnWidgetViewClickListener() {

			@Override
			public void onWidgetViewClick(View v) {
				onUmengEvent("MyOrder_ClickEmpty");
				// Tapping the empty state opens the main screen on its "home" tab.
				MainActivity.startWithPendingTab(getActivity(), "home");
			}
		});
		// The widget starts hidden and is shown only through showContentDisable.
		hideView(mOrderEmpty.getContentView());
	}

	/**
	 * Routes each row's button taps to the next screen. It reads the fragment's orderType to
	 * choose the analytics event, and takes the position from its own adapter reference.
	 */
	class OderBtnClickIml implements UserOrderAdapter.OnOrderBtnClickListener {

		private UserOrderAdapter	mAdapter;

		public OderBtnClickIml(UserOrderAdapter adapter) {
			mAdapter = adapter;
		}

		/**
		 * 未支付，立即支付。
		 */
		@Override
		public void onPayNowClicked(int position) {
			// 统计
			if (ORDER_TYPE_ALL.equals(orderType)) {
				onUmengEvent("Mine_order_pay");
			} else if (ORDER_TYPE_UNPAID.equals(orderType)) {
				onUmengEvent("Mine_ordertopay_pay");
			}
			PayTypeActivity.start(getActivity(), mAdapter.getItem(position));
		}

		/**
		 * 再次购买。
		 */
		@Override
		public void onBuyAginClicked(int position) {
			// 统计
			if (ORDER_TYPE_ALL.equals(orderType)) {
				onUmengEvent("Mine_order_again");
			} else if (ORDER_TYPE_UNPAID.equals(orderType)) {
				onUmengEvent("Mine_ordertopay_again");
			}

			// Buying again opens the deal of the order's first goods entry, using that entry's lid
			// and detail URL.
			DealDetailActivity.start(getActivity(), mAdapter.getItem(position).getGoods().get(0).getLid(), mAdapter.getItem(position).getGoods().get(0).getDetail_url());
		}

		/**
		 * 退款
		 */
		@Override
		public void onRefundClicked(int position) {
			OrderRefundApplyActivity.start(getActivity(), REQUEST_REFUND, mAdapter.getItem(position).getId());
		}


	}
}
