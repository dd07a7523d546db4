/*
 * Shows one order fetched from the server and lets the user pay it, buy again, set a reminder, or
 * cancel or delete it. initView sends request 27 for the order detail. If the order comes back
 * paid, PayOk opens the result page. Otherwise request 33 fetches the server time, and refreshView
 * lays out the page by payment state and starts a DisTime countdown measured against that time.
 * Cancel or delete goes through a confirm dialog to request 31, which closes the page on success.
 * The pay button's action is picked from its current label text, so any code that changes the
 * label also changes what a click does.
 */
package com.torbelio.android.lastminute.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentalor.view.asyncimage.AsyncImageView;
import com.rentalor.http.response.HttpTaskResponse;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.LogMgr;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.BaseActivity;
import com.torbelio.android.lastminute.activity.DealDetailActivity;
import com.torbelio.android.lastminute.activity.NotifiAddActivity;
import com.torbelio.android.lastminute.bean.order.OrderInfo;
import com.torbelio.android.lastminute.bean.product.DealProducts;
import com.torbelio.android.lastminute.dialog.AlertDialog;
import com.torbelio.android.lastminute.dialog.BaseDialog;
import com.torbelio.android.lastminute.dialog.ConfirmDialog;
import com.torbelio.android.lastminute.request.HttpRequestFactory;
import com.torbelio.android.lastminute.response.ServerTimeResponse;
import com.torbelio.android.lastminute.response.order.OrderInfoDelResponse;
import com.torbelio.android.lastminute.response.order.OrderInfoResponse;
import com.torbelio.android.lastminute.utils.StringUtils;
import com.torbelio.android.lastminute.utils.TimeTool;

/**
 * 未支付订单信息
 * 
 */
public class OrderPayInfoActivity extends BaseActivity {
	/**
	 * Request code for both the payment flow and the reminder screen. In onActivityResult,
	 * RESULT_OK closes this page, and a cancel that carries a message shows that message in a
	 * dialog.
	 */
	public final static int REQ_CODE_PAY_CLIENT = 0;
	/**
	 * A result with this request code makes onActivityResult reload the order detail.
	 */
	public final static int REQ_CODE_PAY_WEB = 3;

	/**
	 * Starts as the intent extra and is replaced by the server's copy when request 27 succeeds;
	 * every later step reads the replaced copy.
	 */
	private OrderInfo orderinfo;
	/**
	 * Read only from the "dealproducts" extra, which newInstance never sets, so in that case it
	 * stays null and refreshView loads an empty image URL with the default picture.
	 */
	private DealProducts dealproducts;
	private ImageButton ib_back;
	private ConfirmDialog cf_dialog;
	private Button bt_order_pay;
	private RelativeLayout rl_bt_order_pay, rl_product;
	private TextView tv_order_no, tv_p_title, tv_p_money, tv_buyer_name, tv_buyer_phone,
			tv_buyer_email, tv_shop_name, tv_shop_renzhen, tv_shop_phone, tv_order_type,
			tv_order_product, tv_order_departure_date, tv_product_price, tv_order_num,
			tv_order_single_room, tv_order_total, tv_orderconfirm_notifi;
	private LinearLayout layout_order_single_room;
	private AsyncImageView iv_p_pic;
	private TextView tv_quxiao;
	// 删除订单
	private ConfirmDialog mDelOrderDialog;
	RelativeLayout mRlErrorInfo1, mRlRetry1;
	/**
	 * Countdown to the payment deadline, created in refreshView and cancelled in both finish and
	 * onDestroy.
	 */
	DisTime dt_time;
	ScrollView slview_main;
	/**
	 * Server time in seconds as text (getTimes multiplies it by 1000); while empty, getTimes falls
	 * back to the device clock.
	 */
	private String server_time = "";
	/**
	 * Toast shown after request 31 succeeds; quxiaoOrder switches it to the delete-success text
	 * when the label is no longer the cancel label.
	 */
	private String quxiao_info = "取消订单成功";
	/**
	 * Created at the first non-empty payment message and kept for later shows.
	 */
	private AlertDialog pay_dialog;

	/**
	 * A null order is simply not put into the intent, so initData then reads null for "orderinfo".
	 */
	public static Intent newInstance(Activity activity, OrderInfo o_info) {
		Intent intent = new Intent(activity, OrderPayInfoActivity.class);
		if (o_info != null)
			intent.putExtra("orderinfo", o_info);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderpayinfo);

	}

	@Override
	protected void initData() {
		// The key must match the one newInstance writes.
		orderinfo = (OrderInfo) getIntent().getSerializableExtra("orderinfo");
		dealproducts = (DealProducts) getIntent().getSerializableExtra("dealproducts");
	}

	@Override
	protected void initView() {
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
		tv_orderconfirm_notifi = (TextView) findViewById(R.id.tv_orderconfirm_notifi);
		tv_order_no = (TextView) findViewById(R.id.tv_order_no);

		iv_p_pic = (AsyncImageView) findViewById(R.id.iv_order_product);
		tv_p_title = (TextView) findViewById(R.id.tv_p_title);
		tv_p_money = (TextView) findViewById(R.id.tv_p_money);

		tv_buyer_name = (TextView) findViewById(R.id.tv_buyer_name);
		tv_buyer_phone = (TextView) findViewById(R.id.tv_buyer_phone);
		tv_buyer_email = (TextView) findViewById(R.id.tv_buyer_email);

		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_shop_renzhen = (TextView) findViewById(R.id.tv_shop_renzhen);
		tv_shop_phone = (TextView) findViewById(R.id.tv_shop_phone);

		tv_order_type = (TextView) findViewById(R.id.tv_order_type);
		tv_order_product = (TextView) findViewById(R.id.tv_order_product);
		tv_order_departure_date = (TextView) findViewById(R.id.tv_order_departure_date);

		tv_product_price = (TextView) findViewById(R.id.tv_order_product_price);
		tv_order_num = (TextView) findViewById(R.id.tv_order_product_num);

		tv_order_single_room = (TextView) findViewById(R.id.tv_order_single_room);
		layout_order_single_room = (LinearLayout) findViewById(R.id.layout_lieanr_orderpayinfo_single_room);

		tv_order_total = (TextView) findViewById(R.id.tv_order_product_total);
		tv_quxiao = (TextView) findViewById(R.id.tv_quxiao);
		tv_quxiao.setOnClickListener(this);

		mRlErrorInfo1 = (RelativeLayout) findViewById(R.id.mRlErrorInfo1);
		mRlRetry1 = (RelativeLayout) findViewById(R.id.mRlRetry1);
		mRlRetry1.setOnClickListener(this);

		slview_main = (ScrollView) findViewById(R.id.slview_main);
		rl_bt_order_pay = (RelativeLayout) findViewById(R.id.rl_bt_order_pay);

		bt_order_pay = (Button) findViewById(R.id.bt_order_pay);
		bt_order_pay.setOnClickListener(this);
		rl_product = (RelativeLayout) findViewById(R.id.rl_product);
		rl_product.setOnClickListener(this);

		// With no network, only the error panel shows, and its retry area calls loadOrderDetail.
		if (DeviceUtil.getNetworkState() == "network_state_nothing") {
			mRlErrorInfo1.setVisibility(View.VISIBLE);
			slview_main.setVisibility(View.GONE);
			tv_orderconfirm_notifi.setVisibility(View.GONE);
		} else {
			// The content stays hidden until request 27 succeeds and shows it.
			slview_main.setVisibility(View.GONE);
			loadOrderDetail();
		}

	}

	// 请求成功后根据订单支付的情况适配界面显示
	private void refreshView() {
		// 界面刷新
		slview_main.setVisibility(View.VISIBLE);
		// The pay bar is visible by default and is hidden only for a paid order.
		rl_bt_order_pay.setVisibility(View.VISIBLE);
		if (orderinfo.getPayment() == OrderInfo.OrderPaymemtTagEnum.ORDER_PAYMENT_PAY_OK) {// 支付成功的页面与未支付的页面有区别
			tv_orderconfirm_notifi.setVisibility(View.GONE);
			rl_bt_order_pay.setVisibility(View.GONE);
		} else if (orderinfo.getPayment() == OrderInfo.OrderPaymemtTagEnum.ORDER_PAYMENT_PAY_OUTTIME) {
			tv_orderconfirm_notifi.setVisibility(View.GONE);
			pay_outTime(orderinfo);
		} else if (orderinfo.getPayment() == OrderInfo.OrderPaymemtTagEnum.ORDER_PAYMENT_PAY_NO) {
			tv_orderconfirm_notifi.setVisibility(View.VISIBLE);

			// A deadline of "0" hides the countdown notice and leaves the button as the layout
			// defines it.
			if ("0".equals(orderinfo.getLastalipaydatetime())) {
				tv_orderconfirm_notifi.setVisibility(View.GONE);
			} else {
				// Example: deadline 1000600 s and server time 1000000 s give 600000 ms, so the
				// timer ticks every second for ten minutes while the button shows the pay label.
				long time_st = getTimes(orderinfo.getLastalipaydatetime());
				if (time_st > 0) {
					dt_time = new DisTime(time_st, 1000);
					dt_time.start();
					bt_order_pay.setText(getString(R.string.bt_order_text_0));
					bt_order_pay.setBackgroundResource(R.drawable.btn_deal_order_selector);
				} else {
					pay_outTime(orderinfo);
				}
			}
		}

		tv_order_no.setText("订单号：" + orderinfo.getOrderId());
		if (dealproducts == null)
			iv_p_pic.setAsyncCacheScaleImage("", 4374, R.drawable.pic_def_196);
		else
			iv_p_pic.setAsyncCacheScaleImage(dealproducts.getPic(), 4374,
					R.drawable.pic_def_196);
		tv_p_title.setText(orderinfo.getLastminute_title());
		tv_p_money.setText(StringUtils.replaceHtmlText(orderinfo.getLastminute_price(),
				-1));

		tv_buyer_name.setText(orderinfo.getName());
		tv_buyer_phone.setText(orderinfo.getPhone());
		tv_buyer_email.setText(orderinfo.getEmail());

		tv_shop_name.setText(orderinfo.getSupplierTitle());
		if (orderinfo.getSupplierType() == OrderInfo.SupplierTypeTagEnum.NONE)
			tv_shop_renzhen.setVisibility(View.GONE);
		else
			tv_shop_renzhen.setText(orderinfo.getSupplierType().getName());
		tv_shop_phone.setText(orderinfo.getSupplierPhone());

		tv_order_type.setText(orderinfo.getProductType().getName());// 尾款，全款
		tv_order_product.setText(orderinfo.getProductTitle());
		tv_order_departure_date.setText(orderinfo.getProductsDepartureDate());
		tv_product_price.setText(orderinfo.getUnitPrice() + "元");
		tv_order_num.setText(orderinfo.getNum());
		// The single-room surcharge row is shown only when its total is not "0".
		if (!orderinfo.getRoomPriceTotal().equals("0")) {
			tv_order_single_room.setText(orderinfo.getRoomPriceTotal());
			layout_order_single_room.setVisibility(View.VISIBLE);
		}

		tv_order_total
				.setText(StringUtils
						.replaceHtmlText("<em>" + orderinfo.getPrice() + "</em>", 0));
	}

	/**
	 * 订单支付过期样式
	 */
	private void pay_outTime(OrderInfo oi) {
		// After this label change, quxiaoOrder treats a tap as delete rather than cancel.
		tv_quxiao.setText("删除订单");
		// With zero stock the button gets the bt_order_text_2 label, which opens
		// NotifiAddActivity; otherwise it gets the bt_order_text_1 label, which runs
		// startBuyAgain.
		if (orderinfo == null || oi.getStock() == 0) {
			tv_orderconfirm_notifi.setText(getString(R.string.order_status_3));
			bt_order_pay.setBackgroundResource(R.drawable.btn_login_selector);
			bt_order_pay.setText(getString(R.string.bt_order_text_2));
		} else {
			tv_orderconfirm_notifi.setText(getString(R.string.order_status_2));
			bt_order_pay.setBackgroundResource(R.drawable.btn_deal_order_selector);
			bt_order_pay.setText(getString(R.string.bt_order_text_1));

		}

	}

	/***
	 * 获取服务器当前时间
	 */
	private void loadServerTime() {
		// Request codes 27, 31 and 33 route results through onHttpTaskSuccess and
		// onHttpTaskFailed.
		executeHttpTask(33, HttpRequestFactory
				.get_ServerTime(), new ServerTimeResponse());
	}

	public void deleteOrderByid(String o_id) {
		executeHttpTask(31, HttpRequestFactory
				.delete_OrderById(o_id), new OrderInfoDelResponse());
	}

	/**
	 * When the order has a balance order, the balance order's detail is requested instead of the
	 * order's own.
	 */
	private void loadOrderDetail() {
		// 尾款
		if (orderinfo.getBalance_order() != null) {
			executeHttpTask(27, HttpRequestFactory
					.getOrderByid(orderinfo.getBalance_order().getOrderId()),
					new OrderInfoResponse());
		} else {
			executeHttpTask(27,
					HttpRequestFactory.getOrderByid(orderinfo.getOrderId()),
					new OrderInfoResponse());
		}
	}

	@Override
	protected void onViewClick(View view) {
		if (view == rl_product) {
			startDealDetailActivity();
		} else if (view == mRlRetry1) {
			loadOrderDetail();
		} else if (view == bt_order_pay) {
			// The action depends on the label text; a label that matches none of the three strings
			// does nothing.
			String bt_text = bt_order_pay.getText().toString().trim();
			if (bt_text.equals(getString(R.string.bt_order_text_0))) {
				startAlipayWebActivity(orderinfo.getOrderId());
			} else if (bt_text.equals(getString(R.string.bt_order_text_1))) {
				startBuyAgain();
			} else if (bt_text.equals(getString(R.string.bt_order_text_2))) {// 提醒我
				startActivityForResult(NotifiAddActivity.newInstance(this),
						REQ_CODE_PAY_CLIENT);
			}
		} else if (view == tv_quxiao) {// 取消订单
			quxiaoOrder();
		} else if (view == ib_back) {
			// Built once and shared with the hardware back key in onKeyDown.
			if (cf_dialog == null) {
				cf_dialog = getBackDialog();
			}
			cf_dialog.show();
		}
	}

	@Override
	public void onHttpTaskPre(int what) {
		super.onHttpTaskPre(what);
		// Each request shows the loading dialog, and both the success and failure callbacks hide
		// it.
		showLoadingDialog();
	}

	@Override
	public void onHttpTaskSuccess(int what, HttpTaskResponse resp) {
		super.onHttpTaskSuccess(what, resp);
		hideLoadingDialog();
		// The error panel is cleared on every successful response before any per-request handling.
		mRlErrorInfo1.setVisibility(View.GONE);
		OrderInfoResponse oresponse;
		switch (what) {
			case 27:// 订单详情
				oresponse = (OrderInfoResponse) resp;
				// Status 1 means success; anything else shows the error panel and, if there is a
				// response, the server's message.
				if (oresponse == null || oresponse.getStatus() != 1) {
					tv_orderconfirm_notifi.setVisibility(View.GONE);
					slview_main.setVisibility(View.GONE);
					mRlErrorInfo1.setVisibility(View.VISIBLE);
					if (oresponse != null) {
						showToast(oresponse.getInfo());
					}
				} else {
					// For an unpaid order, the server time is fetched before refreshView so the
					// countdown uses the server clock rather than the device clock.
					orderinfo = oresponse.getOrderinfo();
					// 用于进度条动态数字刷新
					tv_orderconfirm_notifi.setVisibility(View.VISIBLE);
					slview_main.setVisibility(View.VISIBLE);
					if (orderinfo.getPayment() == OrderInfo.OrderPaymemtTagEnum.ORDER_PAYMENT_PAY_OK) {
						PayOk(OrderInfo.PayTypeTagEnum.PAY_TYPE_WEB);
					} else {

						loadServerTime();
					}
				}
				break;

			case 31:// 订单删除
				if (resp != null) {
					OrderInfoDelResponse oid_response = (OrderInfoDelResponse) resp;
					// A failed delete shows the server's message and keeps the page; success shows
					// quxiao_info and closes it.
					if (oid_response.getStatus() != 1) {
						showToast(oid_response.getInfo());
					} else {
						showToast(quxiao_info);
						this.finish();
					}

				}
				break;
			case 33:// 服务器时间
				ServerTimeResponse st_response = (ServerTimeResponse) resp;
				// The server time is stored first because refreshView, through getTimes, reads it.
				if (st_response != null && st_response.getStatus() == 1) {
					server_time = st_response.getS_time();
					refreshView();
				} else {
					showToast(st_response.getInfo());
				}
				break;
		}
	}

	@Override
	public void onHttpTaskFailed(int what, int failedCode) {
		super.onHttpTaskFailed(what, failedCode);
		hideLoadingDialog();
		switch (what) {
			case 27:
				tv_orderconfirm_notifi.setVisibility(View.GONE);
				slview_main.setVisibility(View.GONE);
				mRlErrorInfo1.setVisibility(View.VISIBLE);
				break;
			// A failed time request still renders the page; server_time stays empty, so getTimes
			// uses the device clock.
			case 33:
				refreshView();
				break;
		}
	}

	/**
	 * Unlike startDealDetailActivity, this also closes the order page.
	 */
	private void startBuyAgain() {
		DealDetailActivity.startActivity(this, orderinfo.getLastminute_id(),
				DealDetailActivity.ToDealDetailFromType.TO_DEAL_DETAIL_FROM_TYPE_NONE);
		this.finish();
	}

	/**
	 * Opens PayTypeActivity for the whole order; its result returns under REQ_CODE_PAY_CLIENT.
	 */
	private void startAlipayWebActivity(String orderId) {
		Intent intent = PayTypeActivity.newInstance(this, orderinfo, REQ_CODE_PAY_CLIENT);
		startActivityForResult(intent, REQ_CODE_PAY_CLIENT);
	}

	private void startDealDetailActivity() {
		DealDetailActivity.startActivity(this, orderinfo.getLastminute_id(),
				DealDetailActivity.ToDealDetailFromType.TO_DEAL_DETAIL_FROM_TYPE_NONE);
	}

	/**
	 * 计算距离最后支付时间的剩余毫秒数，优先使用服务器时间
	 */
	private long getTimes(String lastalipaydatetime) {

		// Both times are in seconds and are converted to milliseconds; the result is negative once
		// the deadline has passed. Long.valueOf throws NumberFormatException on non-numeric text.
		long time_now;
		LogMgr.i("DealDetail:server_time===" + server_time);
		if (TextUtils.isEmpty(server_time)) {
			time_now = System.currentTimeMillis();
		} else {
			time_now = Long.parseLong(server_time) * 1000L;
		}
		return (((Long.valueOf(lastalipaydatetime)) * 1000L)) - time_now;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQ_CODE_PAY_CLIENT:// 支付宝支付

				// RESULT_OK closes this page; a cancel whose INTENT_EXTRA_PAYINFO text is not
				// empty shows that text in pay_dialog.
				if (resultCode == RESULT_OK) {// 结束本页面

					this.finish();

				} else if (resultCode == RESULT_CANCELED && data != null) {
					String payinfo = data.getExtras().getString(
							"INTENT_EXTRA_PAYINFO");
					if (!TextUtils.isEmpty(payinfo)) {
						if (pay_dialog == null) {
							pay_dialog = CreatePayInfoDialog(payinfo);
						}
						pay_dialog.show();
					}

				}
				break;
			case REQ_CODE_PAY_WEB:// 页面支付

				// Reloading repeats the whole detail, then server time, then refreshView sequence.
				loadOrderDetail();
				break;
			default:
				break;
		}
	}

	@Override
	public void finish() {
		// Cancelling here stops ticks from reaching views after the page closes; onDestroy also
		// cancels, for the case where finish is not called.
		super.finish();
		if (dt_time != null) {
			dt_time.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		if (dt_time != null) {
			dt_time.cancel();
		}
		super.onDestroy();
	}

	private void quxiaoOrder() {
		String info;
		// Compared against the literal cancel label; pay_outTime is the only code here that
		// switches the label to delete.
		if (tv_quxiao.getText().toString().equals("取消订单")) {
			info = getString(R.string.del_order_dialog_item2);
		} else {
			info = getString(R.string.del_order_dialog_item);
			quxiao_info = "删除订单成功";
		}
		// The dialog is built once, so later shows keep the text it was first built with.
		if (mDelOrderDialog == null) {

			mDelOrderDialog = getOrdersDeleteDialog(info);
		}
		mDelOrderDialog.show();
	}

	/**
	 * 删除or取消订单
	 */
	private ConfirmDialog getOrdersDeleteDialog(String info) {
		ConfirmDialog ad = new ConfirmDialog(this);
		ad.setTitleText(R.string.del_order_dialog_title);
		ad.setContentText(info);
		ad.setLeftButtonText(R.string.del_order_no);

		ad.setLeftButtonClickListener(new BaseDialog.OnClickListener() {
			@Override
			public void onClick(BaseDialog dialog) {
				dialog.dismiss();
			}
		});

		ad.setRightButtonText(R.string.del_order_yes);
		ad.setRightButtonClickListener(new BaseDialog.OnClickListener() {
			@Override
			public void onClick(BaseDialog dialog) {
				// Confirming sends delete request 31 for the current order id, and the outcome is
				// handled in onHttpTaskSuccess.
				deleteOrderByid(orderinfo.getOrderId());
				dialog.dismiss();
			}
		});
		return ad;
	}

	private AlertDialog CreatePayInfoDialog(String info) {
		AlertDialog ad = new AlertDialog(this);
		ad.setTitleText("提示");
		ad.setContentText(info);
		ad.setConfirmButtonText(R.string.sure);

		ad.setConfirmButtonClickListener(new BaseDialog.OnClickListener() {
			@Override
			public void onClick(BaseDialog dialog) {
				dialog.dismiss();
			}
		});
		return ad;
	}

	private ConfirmDialog getBackDialog() {
		ConfirmDialog ad = new ConfirmDialog(this);
		ad.setTitleText(R.string.pay_dialog_title);
		ad.setContentText(R.string.pay_dialog_item);
		ad.setLeftButtonText(R.string.confirm_out);
		ad.setLeftButtonClickListener(new BaseDialog.OnClickListener() {
			@Override
			public void onClick(BaseDialog dialog) {
				dialog.dismiss();
				// This button leaves the page through finish, which also cancels the countdown.
				finish();
			}
		});
		ad.setRightButtonText(R.string.confirm_in);
		ad.setRightButtonClickListener(new BaseDialog.OnClickListener() {
			@Override
			public void onClick(BaseDialog dialog) {
				dialog.dismiss();
			}
		});
		return ad;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key shows the same exit confirmation as the on-screen back button, and super is
		// not called for it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (cf_dialog == null) {
				cf_dialog = getBackDialog();
			}
			cf_dialog.show();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 支付成功后跳转到结果页面
	 */
	public void PayOk(OrderInfo.PayTypeTagEnum pay_type) {
		// Reports two events, the web pay type and the order price, before leaving.
		onUmengEvent("ordersuccess", getString(R.string.pay_type_web));
		onUmengEvent("ordersuccesstwo", orderinfo.getPrice());
		orderinfo.setPayType(pay_type);
		String info;
		// For a deposit product the message gives the wait until the balance payment opens, from
		// the second-pay start time and the server time; with no wait left it says the balance can
		// be paid now.
		if (orderinfo.getProductType() == OrderInfo.ProductTypeTagEnum.PRODUCT_TYPE_PAY_HEADER) {
			long time = TimeTool.getTimeToPayBalance(orderinfo
					.getSecondpay_start_time(), server_time);
			LogMgr.i("支付成功后 time:" + time);
			if (time > 0) {// 支付成功时 剩余支付尾款的时间
				String sdf_time = TimeTool.getDifference(time, -1);

				info = "恭喜你，订单已支付成功，" + sdf_time + "后支付余款";
			} else {
				info = "恭喜你，订单已支付成功，您现在可以支付余款了";
			}
		} else {
			info = "恭喜你，订单已支付成功，稍后商家会直接联系你";
		}
		Intent intent = PayStatusActivity.newInstance(this, orderinfo, info,
				0);
		startActivity(intent);
		// RESULT_OK tells the launching activity that payment succeeded, then this page closes.
		setResult(RESULT_OK);
		finish();
	}

	// 支付时间倒数计时
	class DisTime extends CountDownTimer {

		public DisTime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the deadline passes, the page switches to expired styling without another
			// request.
			if (orderinfo != null) {

				pay_outTime(orderinfo);
			}

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick rebuilds the notice as prefix, remaining time and suffix.
			if (tv_orderconfirm_notifi != null) {
				String str = getString(R.string.order_status_1_0)
						+ TimeTool.getDifference(millisUntilFinished, 1)
						+ getString(R.string.order_status_1_1);
				tv_orderconfirm_notifi.setText(str);
			}
		}
	}
}
