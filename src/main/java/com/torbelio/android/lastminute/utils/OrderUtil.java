/*
 * Styles an order action button and wires its click. Each of the three show variants sets text,
 * text color and background, then installs the given listener or, when it is null, lets
 * setTvClickAction pick one from the button's label, and finally shows the view. The getAction
 * factories return listeners that open payment, rebuy, info-filling or refund pages for the
 * captured activity and order. The resource helpers read through QyerApplication's context.
 */
package com.torbelio.android.lastminute.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.order.AppendUserDataWebActivity;
import com.torbelio.android.lastminute.activity.order.OrderCollectionsActivity;
import com.torbelio.android.lastminute.activity.order.OrderDetailActivity;
import com.torbelio.android.lastminute.activity.order.PayTypeActivity;
import com.torbelio.android.lastminute.bean.order.OrderInfoNew;
import com.torbelio.android.lib.util.UmengAgent;

public class OrderUtil {

	/**
	 * The four-argument forms pass a null listener, so the action is always chosen from the label
	 * text.
	 */
	public static void showTextWithWhiteBackgroud(final Activity activity, final OrderInfoNew orderInfo, QaTextView view, String text) {
		showTextWithWhiteBackgroud(activity, orderInfo, view, text, null);
	}

	public static void showTextWithGreedBackground(final Activity activity, final OrderInfoNew orderInfo, QaTextView view, String text) {
		showTextWithGreedBackground(activity, orderInfo, view, text, null);
	}

	public static void showTextWithRedBackgroud(final Activity activity, final OrderInfoNew orderInfo, QaTextView view, String text) {
		showTextWithRedBackgroud(activity, orderInfo, view, text, null);
	}

	public static void showTextWithWhiteBackgroud(final Activity activity, final OrderInfoNew orderInfo, QaTextView view, String text, View.OnClickListener listener) {
		view.setText(text);
		// Green text on a green selector drawable, whereas the two variants below use white text
		// on a solid color.
		view.setTextColor(getColor(R.color.green));
		view.setBackgroundDrawable(getDrawable(R.drawable.selector_bg_green_btn));
		if (listener == null) {
			setTvClickAction(activity, orderInfo, view, text);
		} else {
			view.setOnClickListener(listener);
		}
		ViewUtil.showView(view);
	}


	public static void showTextWithGreedBackground(final Activity activity, final OrderInfoNew orderInfo, QaTextView view, String text, View.OnClickListener listener) {
		view.setText(text);
		view.setTextColor(getColor(R.color.white_normal));
		view.setBackgroundColor(getColor(R.color.green));
		if (listener == null) {
			setTvClickAction(activity, orderInfo, view, text);
		} else {
			view.setOnClickListener(listener);
		}
		ViewUtil.showView(view);
	}

	public static void showTextWithRedBackgroud(final Activity activity, final OrderInfoNew orderInfo, QaTextView view, String text, View.OnClickListener listener) {
		view.setText(text);
		view.setTextColor(getColor(R.color.white_normal));
		view.setBackgroundColor(getColor(R.color.ql_deal_price_red));
		if (listener == null) {
			setTvClickAction(activity, orderInfo, view, text);
		} else {
			view.setOnClickListener(listener);
		}
		ViewUtil.showView(view);
	}

	/**
	 * Labels must match these strings exactly; any other text sets no listener and leaves whatever
	 * the view already had. text must be non-null, since switching on a null String throws.
	 */
	public static void setTvClickAction(final Activity activity, final OrderInfoNew orderInfo, QaTextView view, String text) {
		switch (text) {
			case "立即支付":
				view.setOnClickListener(getAcitonToPay(activity, orderInfo));
				break;
			case "重新购买":
				view.setOnClickListener(getActionToReBuy(activity, orderInfo));

				break;
			case "立即补充":
				// The same label opens the refund supplement page when the order has the
				// confirmed-refund-and-fill-info status, and the general info fill page otherwise.
				if (orderInfo.getStatus() == OrderInfoNew.OrderStatusEnum.ORDER_STATUS_CONFIRMED_REFUND_AND_FILL_INFO) {
					view.setOnClickListener(getActionToFillRefundInfo(activity, orderInfo));
				} else {
					view.setOnClickListener(getActionToFillInfo(activity, orderInfo));
				}
				break;
			case "查看确认函":
				view.setOnClickListener(getActionToSeeConfirmation(activity, orderInfo));
				break;
			case "退款详情":
				view.setOnClickListener(getActionToRefundDetail(activity, orderInfo));
				break;
		}
	}


	public static View.OnClickListener getAcitonToPay(final Activity activity, final OrderInfoNew orderInfo) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PayTypeActivity.start(activity, orderInfo);
			}
		};
	}

	public static View.OnClickListener getActionToRefundDetail(final Activity activity, final OrderInfoNew orderInfo) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebViewUrlUtil.getUrlDistribute(activity, orderInfo.getRefund_detail_url(), true, "", null, false);
			}
		};
	}

	public static View.OnClickListener getActionToReBuy(final Activity activity, final OrderInfoNew orderInfo) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The analytics event is sent only when the host is OrderDetailActivity;
				// navigation happens either way.
				if (activity instanceof OrderDetailActivity) {
					UmengAgent.onEvent(activity, "OrderDetail_again");
				}
				// Reads the first goods item, so the order must hold at least one.
				DealDetailActivity.start(activity, orderInfo.getGoods().get(0).getLid(), orderInfo.getGoods().get(0).getDetail_url());
			}
		};
	}

	public static View.OnClickListener getActionToSeeConfirmation(final Activity activity, final OrderInfoNew orderInfo) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		};
	}

	public static View.OnClickListener getActionToFillInfo(final Activity activity, final OrderInfoNew orderInfo) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activity instanceof OrderDetailActivity) {
					UmengAgent.onEvent(activity, "OrderDetail_infoadd");
				} else if (activity instanceof OrderCollectionsActivity) {
					// With OrderCollectionsActivity as host, the event is sent only when
					// loadNextPage() returns "extra_info"; navigation still follows.
					if (((OrderCollectionsActivity) activity).loadNextPage().equals("extra_info")) {
						UmengAgent.onEvent(activity, "Mine_ordertoinfoadd_add");
					}
				}
				// Passes the order id with its detail and fill URLs to the page that collects the
				// extra data.
				AppendUserDataWebActivity.start(activity, orderInfo.getId(), orderInfo.getOrder_detail_url(), orderInfo.getInfo_fill_url());
			}
		};
	}

	public static View.OnClickListener getActionToFillRefundInfo(final Activity activity, final OrderInfoNew orderInfo) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebViewUrlUtil.getUrlDistribute(activity, orderInfo.getRefund_supplement_url(), true, "", null, false);
			}
		};
	}

	public static String getString(int id, Object... formatArgs) {
		return QyerApplication.getContext().getResources().getString(id, formatArgs);
	}

	public static String getString(int id) {
		return QyerApplication.getContext().getResources().getString(id);
	}

	/**
	 * The single-argument Resources.getColor and getDrawable resolve without a theme.
	 */
	public static int getColor(int id) {
		return QyerApplication.getContext().getResources().getColor(id);
	}

	public static Drawable getDrawable(int id) {
		return QyerApplication.getContext().getResources().getDrawable(id);
	}
}
