/*
 * Binds OrderInfo items to list rows that show one order, or a deposit order with its balance
 * order as a second block below it. freshConvertView picks a branch by product type (pay-all or
 * deposit), then by payment state, and sets texts, visibility and button labels. While a deadline
 * is still ahead it starts a CountDownTimer for that countdown TextView. Timers are stored in
 * counters, keyed by that view, so rebinding a recycled row cancels its old timers first, and
 * cancelAllTimers stops any that remain. getTimes turns server timestamps into milliseconds left,
 * and the pay_* helpers draw the expired or next-phase states, either at once or from a timer's
 * onFinish.
 */
package com.torbelio.android.lastminute.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.CustomizeAdapter;
import com.rentalor.util.LogMgr;
import com.torbelio.android.lastminute.Consts;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.order.OrderInfo;
import com.torbelio.android.lastminute.utils.TimeTool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rows are built once in createConvertView and refilled in freshConvertView. getItem,
 * getLayoutInflater and setOnViewClickListener come from CustomizeAdapter.
 */
public class OrdersAdapter extends CustomizeAdapter<OrderInfo> {

	private Context context;
	/**
	 * Holds at most one running timer per countdown view, because put replaces the old entry. It
	 * is keyed by the view object, so a recycled row finds and cancels the timer it started for
	 * its previous order.
	 */
	private HashMap<TextView, CountDownTimer> counters;

	/**
	 * No list is passed to the base class here, so items must reach it some other way before rows
	 * are bound.
	 */
	public OrdersAdapter(Context context) {

		this.context = context;
		counters = new HashMap<TextView, CountDownTimer>();
	}

	public OrdersAdapter(Context context, List<OrderInfo> data) {
		super(data);
		this.context = context;
		counters = new HashMap<TextView, CountDownTimer>();
	}

	/**
	 * Inflates the row layout and caches every lookup in a ViewHolder. It covers both the first
	 * order block and the second (suffix 2) block, so freshConvertView never calls findViewById.
	 */
	@Override
	protected View createConvertView(int position, ViewGroup root) {

		View convertView;

		convertView = this.getLayoutInflater().inflate(
				R.layout.listview_item_orders, null);

		ViewHolder vh = new ViewHolder();

		vh.tv_order_title = (TextView) convertView
				.findViewById(R.id.tv_order_title);
		vh.tv_order_no = (TextView) convertView.findViewById(R.id.tv_order_no);
		vh.tv_order_pay_type = (TextView) convertView
				.findViewById(R.id.tv_order_pay_type);

		vh.tv_order_product_type = (TextView) convertView
				.findViewById(R.id.tv_order_product_type);
		vh.tv_order_departure_date = (TextView) convertView
				.findViewById(R.id.tv_order_departure_date);
		vh.tv_order_product_price = (TextView) convertView
				.findViewById(R.id.tv_order_product_price);
		vh.tv_order_pay_num = (TextView) convertView
				.findViewById(R.id.tv_order_pay_num);
		vh.tv_order_single_room = (TextView) convertView
				.findViewById(R.id.tv_order_single_room);
		vh.layout_order_single_room = (LinearLayout) convertView
				.findViewById(R.id.layout_linear_orderlist_item_single_room);
		vh.tv_order_pay_total = (TextView) convertView
				.findViewById(R.id.tv_order_pay_total);

		vh.rl_order_pay_status = (RelativeLayout) convertView
				.findViewById(R.id.rl_order_pay_status);
		vh.iv_pay_status = (ImageView) convertView
				.findViewById(R.id.iv_pay_status);
		vh.tv_pay_status = (TextView) convertView
				.findViewById(R.id.tv_pay_status);
		vh.rl_order_notifi = (RelativeLayout) convertView
				.findViewById(R.id.rl_order_notifi);

		vh.tv_order_pay_ok = (TextView) convertView
				.findViewById(R.id.tv_order_pay_ok);
		vh.tv_order_pay_time = (TextView) convertView
				.findViewById(R.id.tv_order_pay_time);
		vh.line2 = convertView.findViewById(R.id.line2);
		vh.bt_order = (Button) convertView.findViewById(R.id.bt_order);
		vh.rl_order_pay_status0 = (RelativeLayout) convertView
				.findViewById(R.id.rl_order_pay_status0);

		// 添加第二条订单界面

		vh.relativeLayout2 = (LinearLayout) convertView
				.findViewById(R.id.relativeLayout2);
		vh.tv_order_title2 = (TextView) convertView
				.findViewById(R.id.tv_order_title2);
		vh.tv_order_no2 = (TextView) convertView.findViewById(R.id.tv_order_no2);
		vh.tv_order_pay_type2 = (TextView) convertView
				.findViewById(R.id.tv_order_pay_type2);

		vh.tv_order_product_type2 = (TextView) convertView
				.findViewById(R.id.tv_order_product_type2);
		vh.tv_order_departure_date2 = (TextView) convertView
				.findViewById(R.id.tv_order_departure_date2);
		vh.tv_order_product_price2 = (TextView) convertView
				.findViewById(R.id.tv_order_product_price2);
		vh.tv_order_pay_num2 = (TextView) convertView
				.findViewById(R.id.tv_order_pay_num2);
		vh.tv_order_single_room2 = (TextView) convertView
				.findViewById(R.id.tv_order_single_room2);
		vh.layout_order_single_room2 = (LinearLayout) convertView
				.findViewById(R.id.layout_linear_orderlist_item_single_room2);

		vh.tv_order_pay_total2 = (TextView) convertView
				.findViewById(R.id.tv_order_pay_total2);

		vh.rl_order_pay_status2 = (RelativeLayout) convertView
				.findViewById(R.id.rl_order_pay_status2);
		vh.iv_pay_status2 = (ImageView) convertView
				.findViewById(R.id.iv_pay_status2);
		vh.tv_pay_status2 = (TextView) convertView
				.findViewById(R.id.tv_pay_status2);
		vh.rl_order_notifi2 = (RelativeLayout) convertView
				.findViewById(R.id.rl_order_notifi2);
		vh.tv_order_pay_ok2 = (TextView) convertView
				.findViewById(R.id.tv_order_pay_ok2);
		vh.tv_order_pay_time2 = (TextView) convertView
				.findViewById(R.id.tv_order_pay_time2);
		vh.bt_order2 = (Button) convertView.findViewById(R.id.bt_order2);
		// freshConvertView casts getTag() straight to ViewHolder, so every convert view must carry
		// this tag.
		convertView.setTag(vh);
		return convertView;
	}

	@Override
	protected void freshConvertView(int position, View convertView,
			ViewGroup root) {
		// The branches only ever add to whatever state the previous bind left on this row. Each
		// branch therefore sets the visibility of the areas it depends on before filling them.
		final OrderInfo o_info = (OrderInfo) getItem(position);
		final ViewHolder vh = (ViewHolder) convertView.getTag();
		// Both countdown views are cleared before any branch runs, so a recycled row never keeps
		// ticking the previous order's deadline into its texts. Their entries are also removed, so
		// the counters.get calls further down find nothing.
		cancelTimer(vh.tv_order_pay_time);
		cancelTimer(vh.tv_order_pay_time2);

		// Registration is repeated on every bind so the base class gets the current position, not
		// the one the recycled row last showed.
		setOnViewClickListener(position, vh.tv_order_title, null);
		setOnViewClickListener(position, vh.tv_order_title2, null);

		// Pay-all order: a single block, with the second block and the re-buy area
		// rl_order_pay_status0 hidden.
		if (o_info.getProductType() == OrderInfo.ProductTypeTagEnum.PRODUCT_TYPE_PAY_ALL) {
			vh.rl_order_pay_status0.setVisibility(View.GONE);
			vh.relativeLayout2.setVisibility(View.GONE);
			vh.line2.setVisibility(View.VISIBLE);
			vh.tv_order_title.setText(o_info.getLastminute_title());
			vh.tv_order_no.setText(o_info.getOrderId());
			vh.tv_order_pay_type.setText(o_info.getProductType().getName()); // 1/全款/预付款
			vh.tv_order_product_type.setText(o_info.getProductTitle()); // 产品属性 ;
																		// 标间/双人/5星/豪华
			vh.tv_order_departure_date.setText(o_info
					.getProductsDepartureDate());
			vh.tv_order_product_price.setText(o_info.getUnitPrice()); // 单人价格;
			vh.tv_order_pay_num.setText(o_info.getNum());
			vh.layout_order_single_room.setVisibility(View.GONE);
			// Only the exact string "0" hides the single-room row. A value such as "0.00" still
			// shows it, and a null value throws here.
			if (!o_info.getRoomPriceTotal().equals("0")) {
				vh.tv_order_single_room.setText(o_info.getRoomPriceTotal());
				vh.layout_order_single_room.setVisibility(View.VISIBLE);
			}
			vh.tv_order_pay_total.setText(o_info.getPrice() + "元");

			if (o_info.getPayment() == OrderInfo.OrderPaymemtTagEnum.ORDER_PAYMENT_PAY_OK) {
				vh.rl_order_pay_status.setVisibility(View.VISIBLE);
				vh.rl_order_notifi.setVisibility(View.GONE);
				vh.iv_pay_status.setBackgroundResource(R.drawable.pay_yes);
				vh.tv_pay_status.setText(order_green_notifi(context
						.getString(R.string.order_type_status_1)));
			} else if (o_info.getPayment() == OrderInfo.OrderPaymemtTagEnum.ORDER_PAYMENT_PAY_NO) {

				vh.rl_order_pay_status.setVisibility(View.GONE);
				vh.rl_order_notifi.setVisibility(View.VISIBLE);
				final String first_end_time = o_info.getFirstpay_end_time();
				// The string "0" means there is no payment deadline, so the pay button shows
				// without a countdown. A null value goes to the else branch, where getTimes counts
				// it as already passed and the row goes straight to pay_outTime.
				if (o_info.getLastalipaydatetime() != null
						&& o_info.getLastalipaydatetime().equals("0")) {
					vh.tv_order_pay_ok.setVisibility(View.GONE);
					vh.tv_order_pay_time.setVisibility(View.GONE);
					vh.bt_order
							.setBackgroundResource(R.drawable.btn_deal_order_selector);
					vh.bt_order.setText("立即支付");

					setOnViewClickListener(position, vh.bt_order, null);
				} else {
					vh.tv_order_pay_ok.setVisibility(View.GONE);
					// Milliseconds left until the payment deadline; zero or less means the
					// deadline has passed.
					long time_st = getTimes(o_info.getLastalipaydatetime());
					final int stock = o_info.getStock();
					if (time_st > 0) {
						vh.tv_order_pay_time.setVisibility(View.VISIBLE);
						final TextView tv_order_pay_time = vh.tv_order_pay_time;
						// Returns null here, since cancelTimer already removed this view's entry
						// at the start of the bind.
						CountDownTimer cdt = counters.get(vh.tv_order_pay_time);
						if (cdt != null) {
							cdt.cancel();
						}
						vh.tv_order_pay_ok.setVisibility(View.VISIBLE);
						vh.tv_order_pay_ok.setText("请在");

						// Ticks once a second and rewrites the text as the formatted remaining
						// time followed by the suffix. For example, with 90000 ms left the first
						// tick shows getDifference(about 90000, 1) plus " 内完成支付".
						cdt = new CountDownTimer(time_st, 1000) {
							public void onTick(long millisUntilFinished) {

								if (tv_order_pay_time != null) {
									tv_order_pay_time.setText(order_orange_notifi(
											TimeTool.getDifference(
													millisUntilFinished, 1),
											" 内完成支付", 0));
								}

							}

							public void onFinish() {

								// Because rebinding this row cancels the timer first, this only
								// runs while the row still shows this order. It then switches the
								// row to the expired state, using the stock and first-payment end
								// time captured at bind time.
								pay_outTime(vh, stock, position, first_end_time);

							}
						};
						// The key is the same view object as vh.tv_order_pay_time, so the next
						// cancelTimer for this row finds this timer.
						counters.put(tv_order_pay_time, cdt);
						cdt.start();

						vh.bt_order
								.setBackgroundResource(R.drawable.btn_deal_order_selector);
						vh.bt_order.setText("立即支付");

						setOnViewClickListener(position, vh.bt_order, null);

					} else {
						// The deadline had already passed when the row was bound, so the expired
						// state is drawn at once and no timer is started.
						pay_outTime(vh, stock, position, first_end_time);
					}
				}
			} else if (o_info.getPayment() == OrderInfo.OrderPaymemtTagEnum.ORDER_PAYMENT_PAY_OUTTIME) {
				// The server already marks this order as timed out. Only stock and the
				// first-payment end time decide which expired state is shown.
				int stock = o_info.getStock();
				LogMgr.i("全款款订单超时:oid=" + o_info.getOrderId() + "   ;库存:" + stock);
				pay_outTime(vh, stock, position, o_info.getFirstpay_end_time());
			}

		} else if (o_info.getProductType() == OrderInfo.ProductTypeTagEnum.PRODUCT_TYPE_PAY_HEADER) {
			vh.relativeLayout2.setVisibility(View.GONE);
			// 预付款订单;
			vh.rl_order_pay_status0.setVisibility(View.GONE);

			vh.tv_order_title.setText(o_info.getLastminute_title());
			vh.tv_order_no.setText(o_info.getOrderId());
			vh.tv_order_pay_type.setText(o_info.getProductType().getName()); // 1/全款/预付款
			vh.tv_order_product_type.setText(o_info.getProductTitle()); // 产品属性 ;
																		// 标间/双人/5星/豪华
			vh.tv_order_departure_date.setText(o_info
					.getProductsDepartureDate());
			vh.tv_order_product_price.setText(o_info.getUnitPrice()); // 单人价格;
			vh.tv_order_pay_num.setText(o_info.getNum());
			vh.layout_order_single_room.setVisibility(View.GONE);
			if (!o_info.getRoomPriceTotal().equals("0")) {
				vh.tv_order_single_room.setText(o_info.getRoomPriceTotal());
				vh.layout_order_single_room.setVisibility(View.VISIBLE);
			}
			vh.tv_order_pay_total.setText(o_info.getPrice() + "元");
			vh.bt_order.setVisibility(View.VISIBLE);

			// The deposit is paid, so the next step depends on the balance window. If the start is
			// still ahead, a countdown to the start runs. If the end has passed, the balance is
			// shown as expired. Otherwise the window is open and the button offers balance
			// payment.
			if (o_info.getPayment() == OrderInfo.OrderPaymemtTagEnum.ORDER_PAYMENT_PAY_OK) {
				vh.rl_order_notifi.setVisibility(View.VISIBLE);
				vh.line2.setVisibility(View.VISIBLE);
				// Both values are milliseconds relative to now and turn negative once that moment
				// has passed.
				long time_st = getTimes(o_info.getSecondpay_start_time());
				long time_ed = getTimes(o_info.getSecondpay_end_time());

				LogMgr.i("预付款订单:oid=" + o_info.getOrderId() + ";  time_st=="
						+ time_st + ";  time_ed==" + time_ed);

				if (time_st > 0) { // 余款尚未开始支付，倒计时;
					vh.tv_order_pay_ok.setVisibility(View.VISIBLE);
					vh.tv_order_pay_time.setVisibility(View.VISIBLE);
					vh.tv_order_pay_ok.setText(context
							.getString(R.string.order_type_status_0));

					final TextView tv_order_pay_time = vh.tv_order_pay_time;
					CountDownTimer cdt = counters.get(vh.tv_order_pay_time);
					if (cdt != null) {
						cdt.cancel();
					}

					// The countdown runs one extra minute past the computed start. For example, a
					// start 5 minutes away gives a 6-minute timer.
					time_st += 1000 * 60;

					cdt = new CountDownTimer(time_st, 1000) {
						public void onTick(long millisUntilFinished) {
							if (tv_order_pay_time != null)
								tv_order_pay_time.setText(order_orange_notifi(
										TimeTool.getDifference(
												millisUntilFinished, 1),
										" 后支付余款", 0));

						}

						public void onFinish() {
							// The click registered below for this position stays in place, so only
							// the label and background change when the countdown ends.
							pay_Second_start_outTime(vh);
						}
					};
					counters.put(tv_order_pay_time, cdt);
					cdt.start();
					vh.bt_order
							.setBackgroundResource(R.drawable.btn_login_selector);
					vh.bt_order.setText("通知我");

					setOnViewClickListener(position, vh.bt_order, null);
				} else if (time_ed < 0) {
					vh.rl_order_pay_status.setVisibility(View.VISIBLE);
					vh.tv_pay_status.setText(context
							.getString(R.string.order_type_status_3));
					vh.rl_order_notifi.setVisibility(View.GONE);
				} else {
					// The start has passed and the end has not, so the balance can be paid now.
					pay_Second_start_outTime(vh);
					setOnViewClickListener(position, vh.bt_order, null);
				}

				// This runs after the window branch and overrides it for the first block: the
				// deposit shows as paid with the green text, and its notice area is hidden.
				if (o_info.getBalance_order() != null) {
					vh.relativeLayout2.setVisibility(View.VISIBLE);
					// 第一条;
					vh.line2.setVisibility(View.INVISIBLE);
					vh.rl_order_pay_status.setVisibility(View.VISIBLE);
					vh.rl_order_notifi.setVisibility(View.GONE);
					vh.iv_pay_status.setBackgroundResource(R.drawable.pay_yes);
					vh.tv_pay_status.setText(order_green_notifi(context
							.getString(R.string.order_type_status_0)));
					// 第二条;
					vh.tv_order_title2.setText(o_info.getBalance_order()
							.getLastminute_title());
					vh.tv_order_no2.setText(o_info.getBalance_order()
							.getOrderId());
					// The type label always comes from PAY_FOOTER, not from the balance order's
					// own product type.
					vh.tv_order_pay_type2
							.setText(OrderInfo.ProductTypeTagEnum.PRODUCT_TYPE_PAY_FOOTER
									.getName()); // 1/全款/预付款
					vh.tv_order_product_type2.setText(o_info.getBalance_order()
							.getProductTitle()); // 产品属性 ; 标间/双人/5星/豪华
					vh.tv_order_departure_date2.setText(o_info
							.getBalance_order().getProductsDepartureDate());
					vh.tv_order_product_price2.setText(o_info
							.getBalance_order().getUnitPrice()); // 单人价格;

					vh.tv_order_pay_num2.setText(o_info.getBalance_order()
							.getNum());
					vh.layout_order_single_room2.setVisibility(View.GONE);
					if (!o_info.getRoomPriceTotal().equals("0")) {
						vh.tv_order_single_room2.setText(o_info
								.getRoomPriceTotal());
						vh.layout_order_single_room2.setVisibility(View.VISIBLE);
					}
					vh.tv_order_pay_total2.setText(o_info.getBalance_order()
							.getPrice() + "元");

					LogMgr.i("余款订单:oid==" + o_info.getBalance_order().getOrderId()
							+ ";payment="
							+ o_info.getBalance_order().getPayment());

					// The balance is paid, so the second block shows the paid icon and green text
					// and hides its notice area.
					if (o_info.getBalance_order().getPayment() == OrderInfo.OrderPaymemtTagEnum.ORDER_PAYMENT_PAY_OK) {
						vh.rl_order_pay_status2.setVisibility(View.VISIBLE);
						vh.rl_order_notifi2.setVisibility(View.GONE);
						// 全款支付状态;
						vh.iv_pay_status2
								.setBackgroundResource(R.drawable.pay_yes);
						vh.tv_pay_status2.setText(order_green_notifi(context
								.getString(R.string.order_type_status_2)));
					} else {

						// The balance order's own window, in milliseconds relative to now. The end
						// is checked first, so a window that has already closed is expired
						// whatever its start.
						long time2_st_end = getTimes(o_info.getBalance_order()
								.getSecondpay_end_time());
						long time2_st_start = getTimes(o_info.getBalance_order()
								.getSecondpay_start_time());

						LogMgr.i("余款订单:oid==" + o_info.getBalance_order().getOrderId()
								+ ";time2_st_start===" + time2_st_start
								+ ";time2_st_end==" + time2_st_end);
						// pay2_outTime only changes second-block views. A timer from the first
						// block is left running.
						if (time2_st_end < 0) {
							// 超时
							pay2_outTime(vh);
						} else {
							vh.rl_order_pay_status2.setVisibility(View.GONE);
							vh.tv_order_pay_time2.setVisibility(View.GONE);
							vh.tv_order_pay_ok2.setVisibility(View.GONE);
							vh.rl_order_notifi2.setVisibility(View.VISIBLE);

							// A negative start means the window is open, so a countdown to the end
							// begins. If the start is still ahead, only the emptied notice area is
							// shown, no timer starts, and bt_order2 is not relabeled here.
							if (time2_st_start < 0) {

								vh.tv_order_pay_time2
										.setVisibility(View.VISIBLE);
								final TextView tv_order_pay_time = vh.tv_order_pay_time2;
								CountDownTimer cdt = counters
										.get(vh.tv_order_pay_time2);
								if (cdt != null) {
									cdt.cancel();
								}
								vh.tv_order_pay_ok2.setVisibility(View.VISIBLE);
								vh.tv_order_pay_ok2.setText("请在");

								// Keyed under tv_order_pay_time2, separate from any first-block
								// timer, so both can run in the same row.
								cdt = new CountDownTimer(time2_st_end, 1000) {
									public void onTick(long millisUntilFinished) {
										if (tv_order_pay_time != null) {
											tv_order_pay_time.setText(order_orange_notifi(
													TimeTool.getDifference(
															millisUntilFinished,
															1),
													" 内完成支付", 0));
										}
									}

									public void onFinish() {
										pay2_outTime(vh);
									}
								};
								counters.put(tv_order_pay_time, cdt);
								cdt.start();

								vh.bt_order2
										.setBackgroundResource(R.drawable.btn_deal_order_selector);
								vh.bt_order2.setText("立即支付");

								setOnViewClickListener(position, vh.bt_order2,
										null);

							}
						}
					}

				} else {
					// With no balance order, the status area is hidden but the paid text is
					// prepared. If the balance window has already closed, that is replaced by the
					// pay_no icon and the status_3 text.
					vh.rl_order_pay_status.setVisibility(View.GONE);
					vh.iv_pay_status.setBackgroundResource(R.drawable.pay_yes);
					vh.tv_pay_status.setText(order_green_notifi(context
							.getString(R.string.order_type_status_0)));
					if (time_ed < 0) {
						vh.rl_order_pay_status.setVisibility(View.VISIBLE);
						vh.rl_order_notifi.setVisibility(View.GONE);
						vh.iv_pay_status.setBackgroundResource(R.drawable.pay_no);
						vh.tv_pay_status.setText(context
								.getString(R.string.order_type_status_3));
					}
				}

			} else if (o_info.getPayment() == OrderInfo.OrderPaymemtTagEnum.ORDER_PAYMENT_PAY_NO) {
				final String first_end_time = o_info.getFirstpay_end_time();
				vh.rl_order_pay_status.setVisibility(View.GONE);
				vh.rl_order_notifi.setVisibility(View.VISIBLE);
				vh.line2.setVisibility(View.VISIBLE);
				// Unlike the pay-all branch, the "0" case here sets the notice text without
				// changing the visibility of tv_order_pay_ok or tv_order_pay_time.
				if (o_info.getLastalipaydatetime() != null
						&& o_info.getLastalipaydatetime().equals("0")) {
					vh.tv_order_pay_ok.setText(context
							.getString(R.string.order_type_status_0));
					vh.bt_order
							.setBackgroundResource(R.drawable.btn_deal_order_selector);
					vh.bt_order.setText("立即支付");

					setOnViewClickListener(position, vh.bt_order, null);
				} else {

					vh.tv_order_pay_ok.setVisibility(View.GONE);
					long time_st = getTimes(o_info.getLastalipaydatetime());
					final int stock = o_info.getStock();
					if (time_st > 0) {
						// 有支付时间;
						vh.tv_order_pay_time.setVisibility(View.VISIBLE);
						final TextView tv_order_pay_time = vh.tv_order_pay_time;
						CountDownTimer cdt = counters.get(vh.tv_order_pay_time);
						if (cdt != null) {
							cdt.cancel();
						}
						vh.tv_order_pay_ok.setVisibility(View.VISIBLE);
						vh.tv_order_pay_ok.setText("请在");

						cdt = new CountDownTimer(time_st, 1000) {
							public void onTick(long millisUntilFinished) {

								if (tv_order_pay_time != null) {
									tv_order_pay_time.setText(order_orange_notifi(
											TimeTool.getDifference(
													millisUntilFinished, 1),
											" 内完成支付", 0));
								}

							}

							public void onFinish() {

								pay_outTime(vh, stock, position, first_end_time);

							}
						};
						counters.put(tv_order_pay_time, cdt);
						cdt.start();

						vh.bt_order
								.setBackgroundResource(R.drawable.btn_deal_order_selector);
						vh.bt_order.setText("立即支付");

						setOnViewClickListener(position, vh.bt_order, null);
					} else {
						pay_outTime(vh, stock, position, first_end_time);
					}

				}
			} else if (o_info.getPayment() == OrderInfo.OrderPaymemtTagEnum.ORDER_PAYMENT_PAY_OUTTIME) {
				// The server marks the deposit as timed out; the notice area is forced visible
				// before pay_outTime decides what to keep.
				final String first_end_time = o_info.getFirstpay_end_time();
				int stock = o_info.getStock();

				LogMgr.i("预付款订单超时:oid=" + o_info.getOrderId() + "   ;库存:" + stock);
				vh.rl_order_notifi.setVisibility(View.VISIBLE);
				pay_outTime(vh, stock, position, first_end_time);

			}

		}

	}

	/**
	 * Parses the string as seconds, converts it to milliseconds, then subtracts the current time
	 * and the offset Consts.st_time. For example, "1000" with the clock at 995000 ms gives 5000
	 * minus Consts.st_time. A positive result is a moment still ahead, and zero or less means it
	 * has passed.
	 */
	private long getTimes(String times) {
		long time_now = System.currentTimeMillis();

		// A time the server left out (empty, or null) counts as long passed.
		return (TextUtils.isEmpty(times) ? 0 : Long.valueOf(times)) * 1000 - time_now - 0 - Consts.st_time;
	}

	/**
	 * Removes the entry as well as cancelling it, so the map does not keep views whose timers are
	 * finished.
	 */
	private void cancelTimer(TextView tv) {
		CountDownTimer cdt = counters.remove(tv);
		if (cdt != null) {
			cdt.cancel();
		}
	}

	/**
	 * Wraps the text in font, big and bold tags and parses the result with Html.fromHtml. The text
	 * is not escaped, so any markup inside it is parsed too.
	 */
	private Spanned order_green_notifi(String text) {
		String str = "<font size=\"19px\" color=\"#26ba79\"><big><b>";
		str += text;
		str += "</b></big></font>";

		return Html.fromHtml(str);
	}

	/**
	 * With type 0, uses the smaller font size and appends str_f as plain text after the styled
	 * part. Any other type, such as the -1 that callers pass, uses the larger size and ignores
	 * str_f. For example, text "X" with suffix " 后支付余款" gives a bold "X" followed by the plain
	 * suffix.
	 */
	private Spanned order_orange_notifi(String text, String str_f, int type) {
		String str;
		if (type == 0) {
			str = "<font size=\"12px\" color=\"#fa4f3e\"><big><b>";
			str += text;
			if (str_f != null) {
				str += "</b></big></font>" + str_f;
			} else {
				str += "</b></big></font>";
			}

		} else {
			str = "<font size=\"19px\" color=\"#fa4f3e\"><big><b>";
			str += text;
			str += "</b></big></font>";
		}

		return Html.fromHtml(str);
	}

	/**
	 * Same as the three-argument version, but with type 0 it also puts str_h as plain text before
	 * the styled part. Other types ignore both str_h and str_f.
	 */
	private Spanned order_orange_notifi(String text, String str_h, String str_f,
			int type) {
		String str;
		if (type == 0) {
			str = "<font size=\"12px\" color=\"#fa4f3e\"><big><b>";
			if (str_h != null) {
				str = str_h + str;
			}
			str += text;
			if (str_f != null) {
				str += "</b></big></font>" + str_f;
			} else {
				str += "</b></big></font>";
			}

		} else {
			str = "<font size=\"19px\" color=\"#fa4f3e\"><big><b>";
			str += text;
			str += "</b></big></font>";
		}

		return Html.fromHtml(str);
	}

	/**
	 * Starts the text three small levels down and turns every <em> span into a large, bold,
	 * coloured run, then drops back to small after it. For example, "a<em>b</em>c" gives small
	 * "a", big "b" and small "c".
	 */
	private Spanned replaceHtmlText(String str) {

		String adbStr = "<small><small><small>" + str;

		adbStr = adbStr.replace("<em>",
				"</small></small></small><font size=\"20px\" color=\"#00b081\"><big><b>");
		adbStr = adbStr
				.replace("</em>", "</b></big></font><small><small><small>");

		return Html.fromHtml(adbStr);
	}

	/**
	 * Each field ending in 2 mirrors the first-block field of the same name, for the balance
	 * order's block.
	 */
	private class ViewHolder {
		TextView tv_order_title;
		TextView tv_order_no;
		TextView tv_order_pay_type;

		TextView tv_order_product_type;
		TextView tv_order_departure_date;
		TextView tv_order_product_price;
		TextView tv_order_pay_num;
		TextView tv_order_single_room;
		LinearLayout layout_order_single_room;
		TextView tv_order_pay_total;

		RelativeLayout rl_order_pay_status;
		ImageView iv_pay_status;
		TextView tv_pay_status;
		// 到一定时间需要提醒用户支付;
		RelativeLayout rl_order_notifi;
		TextView tv_order_pay_ok;
		TextView tv_order_pay_time;
		View line2;
		Button bt_order;

		/**
		 * Shown only by pay_outTime in its re-buy case; both branches of freshConvertView hide it
		 * at the start.
		 */
		RelativeLayout rl_order_pay_status0;

		// 添加支付状态2;
		LinearLayout relativeLayout2;
		TextView tv_order_title2;
		TextView tv_order_no2;
		TextView tv_order_pay_type2;

		TextView tv_order_product_type2;
		TextView tv_order_departure_date2;
		TextView tv_order_product_price2;
		TextView tv_order_pay_num2;
		TextView tv_order_single_room2;
		LinearLayout layout_order_single_room2;

		TextView tv_order_pay_total2;

		RelativeLayout rl_order_pay_status2;
		ImageView iv_pay_status2;
		TextView tv_pay_status2;
		// 到一定时间需要提醒用户支付;
		RelativeLayout rl_order_notifi2;
		TextView tv_order_pay_ok2;
		TextView tv_order_pay_time2;
		Button bt_order2;
	}

	/**
	 * Draws an expired, unpaid first block. With stock left it shows the status_4 text. If
	 * lasttime is still ahead, the re-buy area replaces the status area and the button is labelled
	 * and registered for buying again; otherwise the notice area is hidden. With no stock it shows
	 * the status_5 text and hides the notice area.
	 */
	private void pay_outTime(final ViewHolder vh, final int stock,
			final int postion, String lasttime) {

		vh.tv_order_pay_ok.setVisibility(View.GONE);
		vh.rl_order_pay_status.setVisibility(View.VISIBLE);
		vh.tv_order_pay_time.setVisibility(View.GONE);
		vh.iv_pay_status.setBackgroundResource(R.drawable.pay_no);
		// This colour stays on the view after the row is recycled. The green text set elsewhere
		// carries its own font colour in the Spanned, so it still shows green.
		vh.tv_pay_status.setTextColor(context.getResources().getColor(
				R.color.order_no_color_orange));

		vh.rl_order_notifi.setVisibility(View.VISIBLE);
		if (stock > 0) {
			vh.tv_pay_status.setText(order_orange_notifi(
					context.getString(R.string.order_type_status_4),null, -1));
			vh.bt_order.setVisibility(View.VISIBLE);
			// getTimes throws if lasttime is not numeric; an empty one counts as passed.
			if (getTimes(lasttime) > 0) {
				vh.rl_order_pay_status0.setVisibility(View.VISIBLE);
				vh.rl_order_pay_status.setVisibility(View.GONE);
				vh.bt_order
						.setBackgroundResource(R.drawable.btn_deal_order_selector);
				vh.bt_order.setText("重新购买");

				setOnViewClickListener(postion, vh.bt_order, null);
			} else {
				vh.rl_order_notifi.setVisibility(View.GONE);

			}
		} else {
			vh.rl_order_notifi.setVisibility(View.GONE);
			vh.tv_pay_status.setText(order_orange_notifi(
					context.getString(R.string.order_type_status_5),null, -1));

		}

	}

	/**
	 * Like pay_outTime, but it always offers the re-buy button when stock is left, does not check
	 * an end time, and leaves tv_order_pay_ok as it was.
	 */
	private void pay_outTime2(final ViewHolder vh, final int stock,
			final int postion) {

		vh.rl_order_pay_status.setVisibility(View.VISIBLE);
		vh.tv_order_pay_time.setVisibility(View.GONE);
		vh.iv_pay_status.setBackgroundResource(R.drawable.pay_no);
		vh.tv_pay_status.setTextColor(context.getResources().getColor(
				R.color.order_no_color_orange));
		if (stock > 0) {
			vh.tv_pay_status.setText(order_orange_notifi(
					context.getString(R.string.order_type_status_4), null,-1));
			vh.bt_order.setVisibility(View.VISIBLE);
			vh.bt_order.setBackgroundResource(R.drawable.btn_deal_order_selector);

			vh.bt_order.setText("重新购买");

			setOnViewClickListener(postion, vh.bt_order, null);
		} else {
			vh.rl_order_notifi.setVisibility(View.GONE);
			vh.tv_pay_status.setText(order_orange_notifi(
					context.getString(R.string.order_type_status_5), null,-1));

		}

	}

	/**
	 * Draws the balance order as expired and hides its notice area. It only changes second-block
	 * views.
	 */
	private void pay2_outTime(ViewHolder vh) {
		vh.tv_order_pay_ok2.setVisibility(View.GONE);
		vh.rl_order_pay_status2.setVisibility(View.VISIBLE);
		vh.iv_pay_status2.setBackgroundResource(R.drawable.pay_no);
		vh.tv_pay_status2.setText(context
				.getString(R.string.order_type_status_3));
		vh.rl_order_notifi2.setVisibility(View.GONE);

	}

	/**
	 * Moves the first block from "waiting for the balance window" to "pay balance now". It changes
	 * the label and background only, not the button's visibility or click registration.
	 */
	private void pay_Second_start_outTime(ViewHolder vh) {

		vh.tv_order_pay_time.setVisibility(View.GONE);
		vh.tv_order_pay_ok.setVisibility(View.GONE);
		vh.bt_order.setBackgroundResource(R.drawable.btn_deal_order_selector);
		vh.bt_order.setText("支付余款");

	}

	/**
	 * Cancels every stored timer and empties the map. An exception on one entry is caught so the
	 * rest are still cancelled. Afterwards no callback from these timers will touch the row views.
	 */
	public void cancelAllTimers() {
		Set<Map.Entry<TextView, CountDownTimer>> s = counters.entrySet();
		Iterator<Map.Entry<TextView, CountDownTimer>> it = s.iterator();
		while (it.hasNext()) {
			try {
				Map.Entry<TextView, CountDownTimer> pairs = (Map.Entry<TextView, CountDownTimer>) it
						.next();
				CountDownTimer cdt = pairs.getValue();
				cdt.cancel();
			} catch (Exception e) {
			}
		}

		// Clearing also drops the map's references to the row views, so later binds start with no
		// entries.
		counters.clear();
	}

}
