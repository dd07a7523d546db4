/*
 * Shows one order as a cached web page with a bottom bar of action buttons chosen by the order's
 * status. It starts either from a serialized OrderInfoNew passed by the list, or from just an
 * order id and detail URL, in which case the order is fetched from the server before the buttons
 * are drawn. Buttons lead to payment, refund application or deletion; a successful delete posts
 * OrderListRefreshEvent so the list reloads. A new intent on a running instance rereads the
 * extras, reloads the URL and refetches the order, and a CloseActivityEvent finishes the screen.
 */
package com.torbelio.android.lastminute.activity.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentalor.util.DensityUtils;
import com.rentalor.util.Logger;
import com.rentalor.util.StringUtil;
import com.rentalor.util.ViewUtils;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.webview.BaseWebCacheActivity;
import com.torbelio.android.lastminute.httptask.OrderHttpUtil;
import com.torbelio.android.lastminute.bean.order.OrderInfoNew;
import com.torbelio.android.lastminute.event.CloseActivityEvent;
import com.torbelio.android.lastminute.event.OrderListRefreshEvent;
import com.torbelio.android.lastminute.share.beanutil.Order2ShareInfo;
import com.torbelio.android.lastminute.share.dialog.QaShareDialog;
import com.torbelio.android.lastminute.widget.dialog.CommonDialog;
import com.torbelio.android.lastminute.dialog.ConfirmDialog;
import com.torbelio.android.lastminute.widget.dialog.LoadingDialog;
import com.torbelio.android.lastminute.utils.OrderUtil;
import com.torbelio.android.lastminute.util.DialogFactory;
import com.torbelio.android.lib.httptask.HttpTaskCallback;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情
 * 
 */
public class OrderDetailActivity extends BaseWebCacheActivity{

	/**
	 * Three slots in the footer; which label and listener each gets depends on the status, and
	 * actionView2's layout params are cast to LinearLayout.LayoutParams.
	 */
	private QaTextView actionView1, actionView2, actionView3;
	private FrameLayout bottomBar;
	private ImageView shareButton;
	private LoadingDialog loadingDialog;
	/**
	 * Defaults to true, and the "can_refund" extra also defaults to true, so a launch by order id
	 * alone permits refunds.
	 */
	private boolean canRefund = true;
	private String orderId;
	private String detailUrl;
	/**
	 * Null when launched by id until loadOrderDetail's response arrives; the click listeners and
	 * share read it at click time, not when they are created.
	 */
	private OrderInfoNew orderInfo;
	/**
	 * Request codes passed to the payment and refund screens.
	 */
	private static int payRequestCode = 1, refundRequestCode = 3;
	private ConfirmDialog deleteDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(0);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come first because initData reads everything from getIntent(); without it
		// the previous order's extras would be reloaded.
		setIntent(intent);
		// 重新设置状态
		initData();
		setUrl(detailUrl);
		// Clears the previous order's buttons before the fetched status redraws them.
		hideActions();
		loadOrderDetail();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handlerEvent(CloseActivityEvent event) {
		finish();
	}

	// 从其他页面跳转回来时重新拉取订单详情
	private void loadOrderDetail() {
		// Task id 1; deleteOrder uses 2, the id the loading dialog's cancel aborts.
		executeHttpTask(1, OrderHttpUtil.getOrderDetail(orderId), new HttpTaskCallback<OrderInfoNew>(OrderInfoNew.class) {

			@Override
			public void onTaskResult(OrderInfoNew orderInfo) {
				bindOrderInfo(orderInfo);
			}

			@Override
			public void onTaskPre() {
				showLoading("正在刷新...");
			}

			// Replaces both orderInfo and orderId with the server copy so later clicks act on
			// fresh data; a null response only closes the loading dialog.
			public void bindOrderInfo(OrderInfoNew info) {
				dismissLoading();
				if (info != null) {
					orderInfo = info;
					orderId = orderInfo.getId();
					onUmengEvent("OrderDetail", orderInfo.getStatus_txt());
					updateActionsByStatus(info.getStatus());
				}
			}

			@Override
			public void onTaskFailed(int errorType, String failedMsg) {
				dismissLoading();
				if (!StringUtil.isEmpty(failedMsg)) {
					showToast(failedMsg);
				}
			}
		});
	}

	@Override
	protected void initData() {
		canRefund = getIntent().getBooleanExtra("can_refund", true);
		orderInfo = (OrderInfoNew) getIntent().getSerializableExtra("order_info");

		// 前两个来自订单列表，最后一个是从外部唤起的
		if (null != orderInfo) {
			orderId = orderInfo.getId();
			detailUrl = orderInfo.getOrder_detail_url();
		} else {
			orderId = getIntent().getStringExtra("order_id");
			detailUrl = getIntent().getStringExtra("order_detail_url");
			try {
				if (StringUtil.isEmpty(detailUrl)) {
					return;
				}
				// The id-based launch carries a URL-encoded detail URL, e.g. "a%2Fb" becomes
				// "a/b"; a decode failure leaves an empty URL, and an empty one returns early,
				// skipping the log line below.
				detailUrl = URLDecoder.decode(detailUrl, "UTF-8");
			} catch (Exception e) {
				detailUrl = "";
				if (Logger.isDebug()) {
					e.printStackTrace();
				}
			}
		}
		Logger.log("order_url", detailUrl);
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack(R.string.order_detail);
		shareButton = addTitleRightImageView(R.drawable.selector_ic_share, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
	}

	@Override
	protected void initContentView() {
		initFooterViews();
		// Without serialized info the status is unknown, so the bar is drawn only after the fetch;
		// with it the buttons are drawn at once from the passed status.
		if (orderInfo == null) {
			loadOrderDetail();// 这里在刷新订单以后，状态改变，刷新这个页面的状态
		} else {
			onUmengEvent("OrderDetail", orderInfo.getStatus_txt());
			updateActionsByStatus(orderInfo.getStatus());
		}
	}

	@Override
	protected void parseIntentArgs() {
		// Uses detailUrl as initData left it, which may be empty for an id-based launch without a
		// URL.
		configure(true, detailUrl, true);
	}

	private void initFooterViews() {
		// The guard keeps the footer from being inflated and added twice if this runs again.
		if (bottomBar == null) {
			bottomBar = (FrameLayout) findViewById(R.id.fl_webview_bootombar);
			View detail_footview = getLayoutInflater().inflate(R.layout.view_order_detail_footer, null);
			actionView1 = (QaTextView) detail_footview.findViewById(R.id.tvOrderAction1);
			actionView2 = (QaTextView) detail_footview.findViewById(R.id.tvOrderAction2);
			actionView3 = (QaTextView) detail_footview.findViewById(R.id.tvOrderAction3);
			bottomBar.addView(detail_footview);
		}
	}

	private void updateActionsByStatus(OrderInfoNew.OrderStatusEnum orderStatusEnum) {
		// Shown up front; only the default branch and PAY_SUCCESS without refund hide it again.
		ViewUtils.showView(bottomBar);
		switch (orderStatusEnum) {
		
		case ORDER_STATUS_PAY_NO: // 未支付
			// Only the unpaid, delete and refund buttons get a listener from this class; the other
			// labels are passed none here.
			OrderUtil.showTextWithGreedBackground(this, orderInfo, actionView1, "立即支付", createPayClickListener());
			break;
			
		case ORDER_STATUS_OUT_TIME_LESS_THAN_7_DAYS: // 已超时小于7天
		case ORDER_STATUS_OUT_TIME_MORE_THAN_7_DAYS:// 已超时大于7天    
			OrderUtil.showTextWithGreedBackground(this, orderInfo, actionView1, "重新购买");
			OrderUtil.showTextWithWhiteBackgroud(this, orderInfo, actionView2, "删除订单", createDeleteClickListener());
			break;
			
		case ORDER_STATUS_PAY_SUCCESS_AND_FILL_INFO: // 已支付待补充信息    
			OrderUtil.showTextWithGreedBackground(this, orderInfo, actionView1, "立即补充");
			// canRefund is consulted only in this and the PAY_SUCCESS case; the confirmed and
			// started states below add the refund button regardless.
			if (canRefund) {
				OrderUtil.showTextWithWhiteBackgroud(this, orderInfo, actionView2, "申请退款", createRefundClickListener());
			}
			break;
			
		case ORDER_STATUS_PAY_SUCCESS: // 已完成支付
			if (canRefund) {
				OrderUtil.showTextWithWhiteBackgroud(this, orderInfo, actionView1, "申请退款", createRefundClickListener());
			} else {
				ViewUtils.goneView(bottomBar);
			}
			break;
			
		case ORDER_STATUS_PAY_SUCCESS_CONFIRMED_NOT_START: //已支付_已确认_未开始
			OrderUtil.showTextWithWhiteBackgroud(this, orderInfo, actionView2, "申请退款", createRefundClickListener());
			// Here and in the refund states below, actionView1 gets the confirmation-letter button
			// when getConfirmation() is empty; otherwise actionView1 is left untouched and
			// actionView2 gets a 10dp right margin instead.
			if (StringUtil.isEmpty((CharSequence) orderInfo.getConfirmation())) {
				OrderUtil.showTextWithGreedBackground(this, orderInfo, actionView1, "查看确认函");
			} else {
				LinearLayout.LayoutParams view = (LinearLayout.LayoutParams) actionView2.getLayoutParams();
				view.rightMargin = DensityUtils.dip2px(10.0F);
			}
			break;
			

		case ORDER_STATUS_PAY_SUCCESS_AND_CONFIRMED_STARTED: // 已开始体验
			OrderUtil.showTextWithWhiteBackgroud(this, orderInfo, actionView2, "申请退款", createRefundClickListener());
			if (orderInfo.isCan_review()) {// 是否可评价
				
				OrderUtil.showTextWithGreedBackground(this, orderInfo, actionView1, "去评价");
			
			} else {
				LinearLayout.LayoutParams view = (LinearLayout.LayoutParams) actionView2.getLayoutParams();
				view.rightMargin = DensityUtils.dip2px(10.0F);
			}
			break;

		case ORDER_STATUS_REFUNDING:
			OrderUtil.showTextWithWhiteBackgroud(this, orderInfo, actionView2, "退款详情");
			if (StringUtil.isEmpty((CharSequence) orderInfo.getConfirmation())) {
				OrderUtil.showTextWithGreedBackground(this, orderInfo, actionView1, "查看确认函");
			} else {
				LinearLayout.LayoutParams view = (LinearLayout.LayoutParams) actionView2.getLayoutParams();
				view.rightMargin = DensityUtils.dip2px(10.0F);
			}
			break;
		case ORDER_STATUS_SUPPLIER_AGREE_REFUND:
			OrderUtil.showTextWithWhiteBackgroud(this, orderInfo, actionView2, "退款详情");
			if (StringUtil.isEmpty((CharSequence) orderInfo.getConfirmation())) {
				OrderUtil.showTextWithGreedBackground(this, orderInfo, actionView1, "查看确认函");
			} else {
				LinearLayout.LayoutParams view = (LinearLayout.LayoutParams) actionView2.getLayoutParams();
				view.rightMargin = DensityUtils.dip2px(10.0F);
			}
			break;

		case ORDER_STATUS_CONFIRMED_REFUND_AND_FILL_INFO:
			// The only state that fills all three slots: actionView3 for refund details,
			// actionView2 for the confirmation letter, actionView1 for adding info.
			OrderUtil.showTextWithWhiteBackgroud(this, orderInfo, actionView3, "退款详情");
			if (StringUtil.isEmpty((CharSequence) orderInfo.getConfirmation())) {
				OrderUtil.showTextWithGreedBackground(this, orderInfo, actionView2, "查看确认函");
			}
			OrderUtil.showTextWithGreedBackground(this, orderInfo, actionView1, "立即补充");
			break;
		case ORDER_STATUS_REFUND_SUCCESS:
			OrderUtil.showTextWithWhiteBackgroud(this, orderInfo, actionView2, "退款详情");
			if (StringUtil.isEmpty((CharSequence) orderInfo.getConfirmation())) {
				OrderUtil.showTextWithGreedBackground(this, orderInfo, actionView1, "查看确认函");
			} else {
		        LinearLayout.LayoutParams view = (LinearLayout.LayoutParams) actionView2.getLayoutParams();
		        view.rightMargin = DensityUtils.dip2px(10.0F);
			}
			break;
		case ORDER_STATUS_SUPPLIER_RUFUSE_REFUND:
			OrderUtil.showTextWithWhiteBackgroud(this, orderInfo, actionView2, "退款详情");
			if (StringUtil.isEmpty((CharSequence) orderInfo.getConfirmation())) {
				OrderUtil.showTextWithGreedBackground(this, orderInfo, actionView1, "查看确认函");
			} else {
		        LinearLayout.LayoutParams view = (LinearLayout.LayoutParams) actionView2.getLayoutParams();
		        view.rightMargin = DensityUtils.dip2px(10.0F);
			}
			break;
		default:
			ViewUtils.goneView(bottomBar);
			break;
		}
	}

	/**
	 * Hides only the three buttons; the bottom bar keeps its visibility until
	 * updateActionsByStatus runs.
	 */
	private void hideActions() {
		ViewUtils.goneView(actionView1);
		ViewUtils.goneView(actionView2);
		ViewUtils.goneView(actionView3);
	}

	private View.OnClickListener createPayClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onUmengEvent("OrderDetail_pay");
				// orderInfo is read at click time, so a refresh between drawing and clicking pays
				// for the newest copy.
				PayTypeActivity.startForResult(OrderDetailActivity.this, payRequestCode, orderInfo);
			}
		};
	}

	private View.OnClickListener createDeleteClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteConfirm();
			}
		};
	}

	private View.OnClickListener createRefundClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the id of the current orderInfo rather than the orderId field.
				OrderRefundApplyActivity.start(OrderDetailActivity.this, refundRequestCode, orderInfo.getId());
			}
		};
	}

	private void showDeleteConfirm() {
		// The dialog is built once and reused; its confirm button dismisses it before starting the
		// delete.
		if (deleteDialog == null) {
			deleteDialog = DialogFactory.createConfirmDialog(this, R.string.delete_order_confirm, new CommonDialog.OnDialogClickListener() {
				@Override
				public void onViewClick(CommonDialog dialog, View v) {
					deleteDialog.dismiss();
					deleteOrder();
				}
			});
		}

		if (deleteDialog != null && !deleteDialog.isShowing()) {
			deleteDialog.show();
		}
	}

	private void deleteOrder() {
		// On success the list is told to reload and this screen closes, since the order no longer
		// exists.
		executeHttpTask(2, OrderHttpUtil.deleteOrder(orderInfo.getId()), new HttpTaskCallback<Object>(Object.class) {
			@Override
			public void onTaskPre() {
				showLoading(getString(R.string.toast_delete_ing));
			}

			@Override
			public void onTaskResult(Object result) {
				dismissLoading();
				showToast(R.string.order_del_success);
				EventBus.getDefault().post(new OrderListRefreshEvent());
				finish();
			}

			@Override
			public void onTaskFailed(int errType, String errMsg) {
				dismissLoading();
				// A blank server message is replaced with the generic no-network text.
				showToast(StringUtil.isBlank((CharSequence) errMsg) ? getString(R.string.toast_common_no_network) : errMsg);
			}
		});
	}

	private void showLoading(String msg) {
		if (loadingDialog == null) {
			// Cancelling the dialog dismisses it and aborts task id 2, the delete request.
			loadingDialog = DialogFactory.createLoadingDialog(this, msg, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					abortHttpTask(2);
				}
			});
		}
		// Touches outside the dialog do not cancel it, so a stray tap cannot abort a running
		// request.
		loadingDialog.setCanceledOnTouchOutside(false);
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	private void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	private void share() {
		// Share content is built from whatever orderInfo holds at click time.
		QaShareDialog.showShareDialog(this, new Order2ShareInfo(orderInfo));
	}

	/**
	 * @param activity
	 * @param Order
	 * @param canRefund
	 *            是否可申请退款
	 */
	public static void start(Activity activity, OrderInfoNew Order, boolean canRefund) {
		// Used by the order list; the whole order travels as a serializable extra, so no fetch is
		// needed on open.
		Intent intent = new Intent();
		intent.setClass(activity, OrderDetailActivity.class);
		intent.putExtra("order_info", Order);
		intent.putExtra("can_refund", canRefund);
		activity.startActivity(intent);
	}

	/**
	 * 以可申请退款的方式打开订单详情
	 * 
	 * @param activity
	 * @param Order
	 */
	public static void start(Activity activity, OrderInfoNew Order) {
		start(activity, Order, true);
	}

	public static void start(Activity activity, String orderId, String orderDetailUrl) {
		// Used when only an id and URL are known, as from the append-info page; initData decodes
		// the URL and initContentView fetches the order.
		Intent intent = new Intent();
		intent.setClass(activity, OrderDetailActivity.class);
		intent.putExtra("order_id", orderId);
		intent.putExtra("order_detail_url", orderDetailUrl);
		activity.startActivity(intent);
	}
}
