/*
 * Shows a just-submitted order so the user can pay for it. executeFrameRefresh loads the order
 * detail into invalidateContent. A pending order first fetches the server time, and only then does
 * refreshView start the DisTimer countdown. Other statuses refresh the view at once. The user
 * picks Alipay or WeChat and taps pay. Every outcome reaches onEventMainThread as a PayEvent over
 * EventBus: the Alipay result string is turned into a PayEvent in mHandler. A success is confirmed
 * with the server before payOk opens the success page and finishes. mOrderInfo, mServerTime,
 * mDisTimer and isShowExit are shared by these paths.
 */
package com.torbelio.android.lastminute.activity.order;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.TimeUtil;
import com.rentalor.view.NoCacheListView;
import com.rentalor.view.QaBoldTextView;
import com.rentalor.view.QaTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.lastminute.adapter.order.OrderPriceAdapter;
import com.torbelio.android.lastminute.alipay.AlipayHelper;
import com.torbelio.android.lastminute.alipay.Result;
import com.torbelio.android.lastminute.bean.ServerTime;
import com.torbelio.android.lastminute.bean.order.OrderInfoNew;
import com.torbelio.android.lastminute.bean.order.SubmitOrderInfo;
import com.torbelio.android.lastminute.event.OrderListRefreshEvent;
import com.torbelio.android.lastminute.event.PayEvent;
import com.torbelio.android.lastminute.httptask.DealHtpUtil;
import com.torbelio.android.lastminute.httptask.OrderHttpUtil;
import com.torbelio.android.lastminute.utils.DealTimeUtil;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.QaDialogUtils;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.jinnang.activity.deal.order.submit.dialog.PayInfoDialog;
import com.torbelio.android.lastminute.window.dialog.QaConfirmDialog;
import com.torbelio.android.lastminute.wxapi.WxPayHelper;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.util.UmengAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提交订单成功后，进入此页，进行支付，支付结果通过消息{@link PayEvent}返回；</p>
 * 待付款时倒计时({@link #mDisTimer}：{@link DisTimer})，倒计时结束后超时({@link #payOutTime()})。</p>
 */
public class OrderToPayActivity extends QaHttpFrameVActivity<OrderInfoNew> implements View.OnClickListener,
		PayInfoDialog.PayInfoAction {

	/**
	 * Request id passed to executeHttpTask by loadServerTime.
	 */
	private static int				HTP_WHAT_GET_SERVER_TIME	= 3;

	/**
	 * Request id passed to executeHttpTask by updateServerOrderStatus.
	 */
	private static int				HT_WHAT_UPDATE_ORDER_STATUS	= 4;

	private static int				HT_WHAT_GET_ALIPAY_INFO		= 5;

	/**
	 * Compared with the request code in onActivityResult. This activity is itself launched with
	 * 1122 in startActivity, not with this value.
	 */
	private static int				REQUEST_CODE_TO_PAY			= 1;

	/**
	 * Keys read from the result Intent in onActivityResult to choose the error text passed to
	 * payError.
	 */
	public static String			EXTRA_KEY_PAY_ERROR_TYPE	= "pay_error_type";
	public static String			EXTRA_KEY_PAY_ERROR_INFO	= "pay_error_info";

	/**
	 * Of the error types, only PAY_ERROR_TYPE_OTHER is compared. Its value 3 is also the default
	 * when the result lacks the type extra.
	 */
	public static int				PAY_ERROR_TYPE_OUT_OF_TIME	= 1;

	public static int				PAY_ERROR_TYPE_NO_STOCK		= 2;

	public static int				PAY_ERROR_TYPE_OTHER		= 3;

	private QaTextView				mTvOrderId;
	private QaTextView				mTvSubmitTime;
	private QaTextView				mTvPayTime;
	private QaBoldTextView			mTvMoney;
	private QaBoldTextView			mTvTruePrice;

	private QaBoldTextView			mTvPayNow;

	private LinearLayout			mLlPayType;

	private RelativeLayout			mRlAlipay;
	private RelativeLayout			mRlWxpay;

	private ImageView				mIvAlipaySelect;
	private ImageView				mIvWeixinSelect;

	private NoCacheListView			mLvPrice;

	/**
	 * Read from the launching Intent. It builds the detail request and is passed to
	 * PaySuccessActivity.
	 */
	private String					mOrderId;
	/**
	 * Set only when the server time request succeeds, and null before that. Only the
	 * pending-payment branch of refreshView reads it, and that branch is reached only after the
	 * request.
	 */
	private String					mServerTime;
	/**
	 * At most one countdown is kept here. refreshView cancels and clears the old one before it may
	 * start a new one.
	 */
	private DisTimer				mDisTimer;

	private QaTextView				mTvLastminuteName;
	private QaTextView				mtvProductType;

	private SubmitOrderInfo			mSubmitOrder;

	private OrderPriceAdapter		mPriceAdapter;

	private QaConfirmDialog			exitPayDialog;

	/**
	 * Null until the first non-null detail result arrives in invalidateContent. doPay, payOk,
	 * payOutTime and the PayEvent success case all dereference it.
	 */
	private OrderInfoNew			mOrderInfo;

	/**
	 * Set true only when a countdown starts. payOutTime and payNoStock set it back to false. While
	 * true, both the title back button and the hardware back key show the exit dialog instead of
	 * closing.
	 */
	private boolean					isShowExit					= false;

	/**
	 * Created lazily by showPayInfoDialog and reused for every later dialog type.
	 */
	private PayInfoDialog			mPayDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_to_pay);
		// Starts the order detail load, whose result reaches invalidateContent.
		executeFrameRefresh();
		onUmengEvent("ordersuccess");
		EventBus.getDefault().post(new OrderListRefreshEvent());
		// Registration is needed for onEventMainThread to receive PayEvent. It is undone in
		// onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPayDialog != null && mPayDialog.isShowing()) {
			mPayDialog.dismiss();
		}
		if (mDisTimer != null) {
			// Stops further onTick/onFinish calls; otherwise onFinish could still call payOutTime
			// and show a dialog after destruction.
			mDisTimer.cancel();
		}
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initData() {
		// Keys match those written by startActivity.
		mOrderId = getIntent().getStringExtra("order_id");
		// initProductInfo dereferences this without a null check, so the launching Intent must
		// carry a SubmitOrderInfo.
		mSubmitOrder = (SubmitOrderInfo) getIntent().getSerializableExtra("submit_order");
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextView(getString(R.string.biling));
		addTitleLeftBackView(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors onKeyDown, so both back paths behave the same during a countdown.
				if (isShowExit) {
					showExitPayDialog();
				} else {
					finish();
				}
			}
		});
	}

	@Override
	protected void initContentView() {
		initViews();
		initProductInfo();
	}

	private void initViews() {
		// Attached to llOrderInfo below and started only when the more-info text is tapped. That
		// tap also hides the pay bar.
		final Animation animation = AnimationUtils.loadAnimation(this, R.anim.zslide_out_down);
		animation.setDuration(500);
		mTvOrderId = (QaTextView) findViewById(R.id.tvOrderId);
		mTvSubmitTime = (QaTextView) findViewById(R.id.tvSubmitOrderTime);
		mTvPayTime = (QaTextView) findViewById(R.id.tvPayTime);
		mTvMoney = (QaBoldTextView) findViewById(R.id.tv_money);
		mTvTruePrice = (QaBoldTextView) findViewById(R.id.tvNeedPay);
		mTvPayNow = (QaBoldTextView) findViewById(R.id.tvPayNow);
		mTvPayNow.setOnClickListener(this);

		mLlPayType = (LinearLayout) findViewById(R.id.llPayType);
		mRlAlipay = (RelativeLayout) findViewById(R.id.rlAlipay);
		mRlWxpay = (RelativeLayout) findViewById(R.id.rlWxPay);
		mRlAlipay.setOnClickListener(this);
		mRlWxpay.setOnClickListener(this);

		mIvAlipaySelect = (ImageView) findViewById(R.id.ivAlipaySelect);
		mIvWeixinSelect = (ImageView) findViewById(R.id.ivWxpaySelect);

		// Alipay is the default. onClick keeps exactly one of the two pay rows selected after
		// that, and doPay chooses the channel from this state.
		mIvAlipaySelect.setSelected(true);
		mIvWeixinSelect.setSelected(false);

		final LinearLayout llOrderInfo = (LinearLayout) findViewById(R.id.llOrderInfo);
		QaTextView tvMoreOrderInfo = (QaTextView) findViewById(R.id.tvMoreOrderInfo);

		llOrderInfo.setAnimation(animation);
		tvMoreOrderInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				animation.start();
				showView(llOrderInfo);
				goneView(findViewById(R.id.rl_pay));
			}
		});
		mLvPrice = (NoCacheListView) findViewById(R.id.lvPrice);
		mPriceAdapter = new OrderPriceAdapter();
		mLvPrice.setAdapter(mPriceAdapter);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PayEvent event) {
		// Clears the loading indicator that doPay showed before handing off to the payment SDK.
		hideLoading();
		// Status mapping: 1 confirms with the server, 2 reports an error, 3 times out, 4 and 5
		// open the info dialog as types 2 and 3. mHandler produces 1, 2 and 5 for Alipay.
		switch (event.getPayStatus()) {
			case 1:
				// A client-side success is not final until the server status update succeeds in
				// updateServerOrderStatus.
				updateServerOrderStatus(mOrderInfo.getId());
				break;
			case 2:
				payError(event.getMsg());
				break;
			case 3:
				payOutTime();
				break;
			case 4:
				showPayInfoDialog(2);
				break;
			case 5:
				showPayInfoDialog(3);
				break;
			default:
				break;
		}
	}

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
		// Always built from mOrderId, so refreshOrderInfo reloads the same order.
		return new HttpFrameParams(OrderHttpUtil.getOrderDetail(mOrderId), OrderInfoNew.class);
	}

	@Override
	protected boolean invalidateContent(OrderInfoNew result) {
		if (result != null) {
			mOrderInfo = result;
			// A pending order needs the server time before the remaining payment window can be
			// computed, so refreshView is deferred to loadServerTime. Other statuses need no time
			// and refresh immediately.
			if (OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_NO.equals(mOrderInfo.getStatus())) {
				loadServerTime();
			} else {// 如果已经不是待付款状态，刷新UI
				refreshView();
			}
			// The price rows are replaced only when the new list is non-empty, so an empty list
			// leaves earlier rows in place.
			if (CollectionUtil.size(result.getPrice_list()) > 0) {
				mPriceAdapter.setData(result.getPrice_list());
				mPriceAdapter.notifyDataSetChanged();
			}
			return true;
		}
		return false;
	}

	private void initProductInfo() {
		mtvProductType = (QaTextView) findViewById(R.id.tvProductType);
		mTvLastminuteName = (QaTextView) findViewById(R.id.tvLasminuteName);
		// Needs mSubmitOrder and its lastminute object to be non-null.
		mtvProductType.setText(mSubmitOrder.getLastminute().getProductType());
		mTvLastminuteName.setText(mSubmitOrder.getLastminute().getTitle());

		QaTextView tvBuyNum = (QaTextView) findViewById(R.id.tvBuyNum);
		String depatureTime = mSubmitOrder.getLastminute().getDepartTime();
		QaTextView tvDepartureTime = (QaTextView) findViewById(R.id.tvDepartureTime);
		tvDepartureTime.setText(TextUtil.isEmpty(depatureTime) ? "-" : depatureTime);
		// Example for a normal product: num 2 and room count 1 give "人数 x 2  房间 x 1". A room count
		// of 0 leaves out the room part.
		if (!mSubmitOrder.isWifiSingleDay()) {
			String str = "人数 x " + mSubmitOrder.getNum();
			if (mSubmitOrder.getRoomNum() != 0) {
				str += "  房间 x " + mSubmitOrder.getRoomNum();
			}
			tvBuyNum.setText(str);
		} else {
			StringBuffer buffer = new StringBuffer();
			// The single-day wifi branch keeps a date only when it contains 年. It joins start and
			// end with " - " only when both are kept, then replaces the departure text set above.
			// 年 and 月 become "/" and 日 is removed.
			if (TextUtil.isNotEmpty(mSubmitOrder.getDatetime_startdate())
					&& mSubmitOrder.getDatetime_startdate().contains("年")) {
				buffer.append(mSubmitOrder.getDatetime_startdate());
			}
			if (TextUtil.isNotEmpty(mSubmitOrder.getDatetime_enddate())
					&& mSubmitOrder.getDatetime_enddate().contains("年")) {
				if (buffer.length() > 0) {
					buffer.append(" - ");
				}
				buffer.append(mSubmitOrder.getDatetime_enddate());
			}
			tvDepartureTime.setText(buffer.toString().replaceAll("年", "/").replaceAll("月", "/").replaceAll("日", ""));
			tvBuyNum.setText("x " + mSubmitOrder.getNum());
		}

		SimpleDraweeView aivPic = (SimpleDraweeView) findViewById(R.id.aivDealImg);
		aivPic.setImageURI(FrescoUtil.getUriFromyNetImg(mSubmitOrder.getLastminute().getProductPic()));
	}

	/**
	 * Treats submit_time as whole seconds and multiplies by 1000 for Date, formatting in the
	 * device time zone. For example, "1" becomes 1000 ms. A null or non-numeric value throws
	 * inside the try, and "" is returned.
	 */
	private String changeTime(String submit_time) {
		String time = "";
		Date date = new Date();
		try {

			date.setTime(Long.parseLong(submit_time) * 1000);

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			time = format.format(date);
		} catch (Exception e) {
			if (LogMgr.isDebug()) {
				e.printStackTrace();
			}
		}
		return time;
	}

	private void refreshView() {

		// Clearing the old timer first keeps a refresh from leaving two countdowns writing to
		// mTvPayTime.
		if (mDisTimer != null) {
			mDisTimer.cancel();
			mDisTimer = null;
		}

		if (OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_OK.equals(mOrderInfo.getStatus())) {// 已经支付成功
			payOk();
		} else if (OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_OUT_TIME.equals(mOrderInfo.getStatus())) {// 超时
			payOutTime();
		} else if (OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_NO.equals(mOrderInfo.getStatus())) {// 待付款
			mTvPayNow.setText(getString(R.string.pay_now));
			// A countdown of "0" shows only a prompt. No timer starts and isShowExit is left
			// unchanged.
			if ("0".equals(mOrderInfo.getCountDown())) {
				mTvPayTime.setText("请您尽快支付");
			} else {
				// Remaining milliseconds come from the order's countdown and mServerTime. A result
				// of zero or less is handled as a timeout.
				long time_st = DealTimeUtil.getTimeToPayOrder(mOrderInfo.getCountDown(), mServerTime);
				if (time_st <= 0) {// 超时
					payOutTime();
				} else {// 未超时
					isShowExit = true;
					mTvPayTime.setVisibility(View.VISIBLE);
					// Ticks once per second. Each tick rewrites mTvPayTime through
					// getPayCountDown.
					mDisTimer = new DisTimer(time_st, 1000);
					mDisTimer.start();
					mTvPayNow.setText(getString(R.string.pay_now));
				}
			}
		}

		// Runs for every status after the branch above, including after payOk or payOutTime.
		mTvSubmitTime.setText(changeTime(mOrderInfo.getSubmit_time()));
		mTvOrderId.setText("订单号： " + mOrderInfo.getOrder_id());

		mTvMoney.setText(mOrderInfo.getTotal_price());
		mTvTruePrice.setText(getString(R.string.yuan_label) + mOrderInfo.getTotal_price());
		List<String> payMethods = mOrderInfo.getAvailable_payment_method();
		// The WeChat row is shown only when the server lists "weixinpay". Hiding it does not
		// change which pay row is selected.
		if (payMethods != null && payMethods.contains("weixinpay")) {
			showView(mRlWxpay);
		} else {
			goneView(mRlWxpay);
		}

	}

	private void loadServerTime() {
		// When offline, only a toast is shown. refreshView does not run, so no countdown starts.
		if (DeviceUtil.isNetworkDisable()) {
			showToast(R.string.toast_common_no_network);
			return;
		}
		executeHttpTask(HTP_WHAT_GET_SERVER_TIME, DealHtpUtil.getServerTime(), new QyerJsonListener<ServerTime>(
				ServerTime.class) {
			@Override
			public void onTaskPre() {
				hideContent();
				showLoading();
			}

			@Override
			public void onTaskResult(ServerTime result) {
				hideLoading();
				showContent();
				// Assumes a non-null result. refreshView then computes the remaining time with the
				// fresh server time.
				mServerTime = result.getTime();
				refreshView();
			}

			@Override
			public void onTaskFailed(int failedCode, String msg) {
				hideLoading();
				hideContentDisable();
				hideContent();
				showFailed(failedCode, msg);
				if (!TextUtil.isEmptyTrim(msg)) {
					showToast(msg);
				}
			}
		});
	}

	/**
	 * Countdown for the payment window. onTick formats the remaining time. onFinish times out the
	 * order only if order data has loaded.
	 */
	private class DisTimer extends CountDownTimer {

		public DisTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (mTvPayTime != null) {
				mTvPayTime.setText(getPayCountDown(DealTimeUtil.getDifference(millisUntilFinished, 1)));
			}
		}

		@Override
		public void onFinish() {
			if (mOrderInfo != null) {
				payOutTime();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Not calling super keeps the activity open while the exit dialog asks whether to leave.
		if (keyCode == KeyEvent.KEYCODE_BACK && isShowExit) {
			showExitPayDialog();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvPayNow:
				doPay();
				break;
			case R.id.rlAlipay:
				mIvWeixinSelect.setSelected(false);
				mIvAlipaySelect.setSelected(true);
				break;
			case R.id.rlWxPay:
				mIvAlipaySelect.setSelected(false);
				mIvWeixinSelect.setSelected(true);
				break;
		}
	}

	private void doPay() {
		// doPay shows loading, and the result arrives later as a PayEvent that hides it. Alipay
		// uses the first bill's id, so getBills must be non-empty, and it reports back through
		// mHandler. WeChat receives the whole order. With neither row selected, loading is hidden
		// at once.
		if (DeviceUtil.isNetworkDisable()) {
			showToast(R.string.toast_common_no_network);
		} else {
			UmengAgent.onEvent(this, "preorderclickconfirm");
			showLoading();
			if (mIvAlipaySelect.isSelected()) {
				UmengAgent.onEvent(this, "paystyle", "支付宝支付");
				AlipayHelper.doPay(this, mOrderInfo.getBills().get(0).getBill_id(), mHandler);
			} else if (mIvWeixinSelect.isSelected()) {
				UmengAgent.onEvent(this, "paystyle", "微信支付");
				WxPayHelper.pay(this, mOrderInfo);
			} else {
				hideLoading();
			}
		}
	}

	private void updateServerOrderStatus(String orderId) {
		// Success leads to payOk. Failure falls back to a generic error string when the server
		// message is blank, then goes to payError.
		executeHttpTask(HT_WHAT_UPDATE_ORDER_STATUS, OrderHttpUtil.getUpdateOrderStatus(orderId),
				new QyerJsonListener<Object>(Object.class) {

					@Override
					public void onTaskPre() {
						showLoading();
					}

					@Override
					public void onTaskResult(Object result) {
						hideLoading();
						payOk();
					}

					@Override
					public void onTaskFailed(int failedCode, String msg) {
						hideLoading();
						String s = TextUtil.isEmptyTrim(msg) ? getResources().getString(R.string.pay_status_error_0)
								: msg;
						payError(s);
					}

				});
	}

	/**
	 * Handles message what 1, whose obj is the raw Alipay result string. "9000" becomes status 1,
	 * "6002" becomes status 2 with the no-network text, and "6001" becomes status 5. Any other
	 * code sets only the message, to the code itself. Posting the event routes Alipay through the
	 * same onEventMainThread path as other channels.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 1: {// 支付宝支付结果
					Result result = new Result((String) msg.obj);
					String resultStatus = result.getResultStatus();
					// The analytics label joins the first goods title, or "" when there are no
					// goods, with the order id and the status code.
					onUmengEvent(
							"orderPayStatus",
							(CollectionUtil.size(mOrderInfo.getGoods()) > 0 ? mOrderInfo.getGoods()
									.get(0).getLastminute_title() : "")
									+ "-支付宝-" + mOrderId + "-" + resultStatus);
					LogMgr.i("alipay status==" + result.getResult() + " : " + result.getResultStatus());
					PayEvent event = new PayEvent();
					event.setPayType("alipay");
					if (TextUtils.equals(resultStatus, "9000")) {
						onUmengEvent("PaySuccess", "支付宝支付");
						LogMgr.i("=============支付成功==主动请求===============");
						event.setPayStatus(1);
						event.setMsg("支付成功");
					} else {
						onUmengEvent("orderpayfailed", "支付宝 错误码:" + resultStatus);
						String msg2;
						if ("6002".equals(resultStatus)) {
							msg2 = getString(R.string.toast_common_no_network);
							event.setPayStatus(2);
						} else if ("6001".equals(resultStatus)) {
							event.setPayStatus(5);
							msg2 = "取消支付";
						} else {
							msg2 = resultStatus;
						}
						event.setMsg(msg2);
					}
					EventBus.getDefault().post(event);
				}
					break;
				default:
					break;
			}
		}

	};

	@SuppressWarnings("unused")
	private String getAliPayTime(String lastalipaydatetime, String mServerTime) {// 计算剩余支付时间
		long time = DealTimeUtil.getTimeToPayBalance(lastalipaydatetime, mServerTime);// 可以支付结余的时间
		String aliPayTime = "";
		if (time > 0) {
			aliPayTime = TimeUtil.getDetailTime(time);
		} else {
			mOrderInfo.setStatus(6);
		}
		return aliPayTime;
	}

	private void showExitPayDialog() {
		// Built once and reused. Confirm only dismisses, so the user stays to pay. Cancel opens
		// the order detail and finishes this page.
		if (exitPayDialog == null) {
			exitPayDialog = QaDialogUtils.getConfirmDialog(OrderToPayActivity.this, R.string.order_pay_dialog_content,
					new QaBaseDialog.OnViewClickListener() {
						@Override
						public void onViewClick(QaBaseDialog dialog, View v) {
							exitPayDialog.dismiss();
						}
					});
			exitPayDialog.setOnCancelViewClickListener(new QaBaseDialog.OnViewClickListener() {
				@Override
				public void onViewClick(QaBaseDialog dialog, View v) {
					exitPayDialog.dismiss();// 暂时不付款
					OrderDetailActivity.start(OrderToPayActivity.this, mOrderInfo);
					finish();
				}
			});
			exitPayDialog.setConfirmText(R.string.order_pay_go_on_to_pay);
			exitPayDialog.setCancelText(R.string.pay_later);
			exitPayDialog.setLableTip(getString(R.string.order_pay_dialog_title));
		}

		exitPayDialog.show();
	}

	private void payOk() {
		// Marks the order status as 5 locally. Opens the success page, rebinds the pay button to a
		// notice, and finishes through goToDealDetail.
		UmengAgent.onEvent(this, "ordersuccesstwo", "" + mOrderInfo.getTotal_price());
		mOrderInfo.setStatus(5);
		PaySuccessActivity.start(OrderToPayActivity.this, mOrderId);
		mTvPayNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast("您已经完成支付");
			}
		});
		goToDealDetail();
	}

	private void payOutTime() {// 超时
		// Marks the order status as 7 locally. Clearing isShowExit lets back close the page
		// directly. The pay button is rebound so it only shows a toast, and the type 1 dialog is
		// opened.
		mOrderInfo.setStatus(7);
		isShowExit = false;
		mTvPayNow.setText("已超时");
		mTvPayNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast("您的订单已超时,请重新下单");
			}
		});
		mTvPayTime.setText("您的订单已超时,请重新下单");
		showPayInfoDialog(1);
	}

	private void payError(String string) {
		// A blank or null message skips the toast. The type 3 dialog is shown in every case.
		if (string != null && TextUtil.isNotEmpty(string.trim())) {
			showToast(string);
		}
		if (LogMgr.isDebug()) {
			LogMgr.e("payError", string);
		}
		showPayInfoDialog(3);
	}

	@SuppressWarnings("unused")
	private void payNoStock() {
		isShowExit = false;
		if (mDisTimer != null) {
			mDisTimer.cancel();
		}
		mTvPayNow.setText("已售罄");
		mTvPayTime.setText("该产品已售罄，请您选择其他产品.");
		mTvPayNow.setBackgroundColor(getResources().getColor(R.color.ql_product_type_sale_out));
		mTvPayNow.setOnClickListener(null);
	}

	private ValueAnimator createDropAnimator(final View view, int start, int end) {
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.setDuration(300);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int currentValue = (Integer) animation.getAnimatedValue();
				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.height = currentValue;
				view.setLayoutParams(params);
			}
		});
		return animator;
	}

	private SpannableString getPayCountDown(String str) {
		// Colors the formatted text from index 2 up to the first '内', so the format must contain
		// '内' after index 2.
		String tmp = getString(R.string.fmt_need_to_pay_in_time, str);
		int start = 2;
		int end = tmp.indexOf('内');

		SpannableString spannableString = new SpannableString(tmp);
		// 设置字体颜色
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ql_deal_price_red)), start, end,
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	@Override
	public void finish() {
		super.finish();
		// finish can run well before onDestroy, so the timer and dialog are stopped here too. This
		// keeps them from firing on a closing page.
		if (mDisTimer != null) {
			mDisTimer.cancel();
		}
		if (mPayDialog != null && mPayDialog.isShowing()) {
			mPayDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK simply closes this page. A cancel with data goes to payError, with a fallback
		// message when the type is OTHER and the info is blank.
		if (requestCode == REQUEST_CODE_TO_PAY) {
			if (resultCode == RESULT_OK) {
				finish();
			}
			if (resultCode == RESULT_CANCELED && data != null) {
				int payErrorType = data.getIntExtra(EXTRA_KEY_PAY_ERROR_TYPE, 3);

				String payErrorInfo = data.getStringExtra(EXTRA_KEY_PAY_ERROR_INFO);
				if (payErrorType == PAY_ERROR_TYPE_OTHER && TextUtil.isEmptyTrim(payErrorInfo)) {
					payErrorInfo = getString(R.string.pay_status_error_0);
				}
				payError(payErrorInfo);
			}
		}
	}

	private void showPayInfoDialog(int type) {
		// Skips showing a dialog on a page that is already closing. The dialog type is set only
		// when the dialog is first created, and each later call passes its type to show.
		if (!isFinishing()) {
			if (mPayDialog == null) {
				mPayDialog = new PayInfoDialog(this, this);
				mPayDialog.setDialogType(type);
			}
			mPayDialog.show(type);
		}
	}

	@Override
	public void goToDealDetail() {
		// Reached from the pay info dialog callbacks and from payOk. In both cases the page just
		// finishes.
		finish();
	}

	@Override
	public void refreshOrderInfo() {
		// Reruns the detail load through invalidateContent. For a pending order this fetches the
		// server time again and restarts the countdown.
		executeFrameRefresh();
	}

	//================================================================================
	// static action

	public static void startActivity(Activity activity, SubmitOrderInfo submitOrderInfo, String orderId) {
		// Extra keys match those read in initData. The result code 1122 belongs to the caller's
		// onActivityResult.
		UmengAgent.onEvent(activity, "inpreorder");
		Intent intent = new Intent();
		intent.setClass(activity, OrderToPayActivity.class);
		intent.putExtra("order_id", orderId);
		intent.putExtra("submit_order", submitOrderInfo);
		activity.startActivityForResult(intent, 1122);
	}

}
