/*
 * Lets a user request a refund for one order. The screen loads the order's refund info by order ID
 * and shows the supplier name, phone lines and work hours. It reveals the confirm button and the
 * remark box only when the response is authorised. The user picks a reason from a full-screen
 * popup over the window, may type a remark, and submits. Submission checks the network, the reason
 * and the remark before sending, and on success opens the success screen, posts close and
 * list-refresh events, returns RESULT_OK and finishes.
 */
package com.torbelio.android.lastminute.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentalor.util.LogUtil;
import com.rentalor.util.NetworkUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.lastminute.bean.order.OrderRefund;
import com.torbelio.android.lastminute.bean.order.OrderRefundApply;
import com.torbelio.android.lastminute.event.CloseActivityEvent;
import com.torbelio.android.lastminute.event.OrderListRefreshEvent;
import com.torbelio.android.lastminute.httptask.OrderHttpUtil;
import com.torbelio.android.lastminute.utils.QlTextUtil;
import com.torbelio.android.lib.httptask.HttpTaskCallback;
import com.torbelio.android.lib.httptask.HttpTaskRequest;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请退款
 */
public class OrderRefundApplyActivity extends QaHttpFrameVActivity<OrderRefund> {

	private QaTextView		tvSupplierName;
	private QaTextView		tvCustoSevicePhone;
	private QaTextView		tvComplainPhone;
	private QaTextView		tvWorkTimes;
	/**
	 * Content view of the reason picker, kept so the row click handler and onKeyDown can show or
	 * hide it.
	 */
	private View			reasonPopupView;
	private EditText		etRefundExplanation;
	private QaTextView		tvMoreWords;
	private RelativeLayout	rlSelectRefundReason;
	private RelativeLayout	rlCustomServicePhoe;
	private RelativeLayout	rlComplainPhone;
	private QaTextView		tvUserSelectedReason;
	private OrderRefundReasonWidget refundReasonPopup;
	/**
	 * Read from the "order_id" extra in initData; both the refund-info request and the submit
	 * request use it, so the screen must be opened through start().
	 */
	private String			orderID;
	private ImageView		ivConfirm;
	private LinearLayout	llRefundRemark;
	private ImageView		ivMoreWords;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_refund);
		// Triggers the refund-info request from getHttpParamsOnFrameExecute; the views are bound in
		// invalidateContent.
		executeFrameRefresh();
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		orderID = intent.getStringExtra("order_id");
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack(R.string.apply_to_refund);
		ivConfirm = addTitleRightImageView(R.drawable.selector_ic_contact_confirm, new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitRefund();
			}
		});
		// Starts hidden so nothing can be submitted before refund info arrives; bindRefund shows
		// it only when the response is authorised.
		hideView(ivConfirm);
	}

	@Override
	protected void initContentView() {
		getRootLayout().setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));
		tvSupplierName = (QaTextView) findViewById(R.id.tvSupplierName);
		tvCustoSevicePhone = (QaTextView) findViewById(R.id.tvCustoSevicePhone);
		tvComplainPhone = (QaTextView) findViewById(R.id.tvComplainPhone);
		tvWorkTimes = (QaTextView) findViewById(R.id.tvWorkTimes);
		rlSelectRefundReason = (RelativeLayout) findViewById(R.id.rlSelectRefundReason);
		rlCustomServicePhoe = (RelativeLayout) findViewById(R.id.rlCustomServicePhoe);
		rlComplainPhone = (RelativeLayout) findViewById(R.id.rlComplainPhone);
		llRefundRemark = (LinearLayout) findViewById(R.id.llRefundRemark);
		etRefundExplanation = (EditText) findViewById(R.id.etRefundExplanation);
		ivMoreWords = (ImageView) findViewById(R.id.ivMoreWords);
		tvMoreWords = (QaTextView) findViewById(R.id.tvMoreWords);
		tvUserSelectedReason = (QaTextView) findViewById(R.id.tvUserSelectedReason);

		// The picker is given tvUserSelectedReason, the label that submitRefund later reads the
		// chosen reason from.
		refundReasonPopup = new OrderRefundReasonWidget(OrderRefundApplyActivity.this, tvUserSelectedReason);
		reasonPopupView = refundReasonPopup.getContentView();
		// Attached to the decor view at full size so the picker covers the whole window, title
		// included; it stays hidden until the reason row is tapped.
		getExDecorView().addView(reasonPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		hideView(reasonPopupView);

		rlCustomServicePhoe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hyphens are stripped before dialling, so a shown 12-34 dials 1234; the complaint
				// line below is dialled as displayed.
				QlTextUtil.takeCall(OrderRefundApplyActivity.this, tvCustoSevicePhone.getText().toString().replace("-", ""));
			}
		});

		rlComplainPhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				QlTextUtil.takeCall(OrderRefundApplyActivity.this, tvComplainPhone.getText().toString());
			}
		});

		rlSelectRefundReason.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is dismissed before the picker opens so it does not stay over it;
				// peekDecorView may return null before the window exists, hence the null checks.
				View view = getWindow().peekDecorView();
				if (view != null && view.getWindowToken() != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				showView(reasonPopupView);
			}
		});

		etRefundExplanation.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Over 200 characters the text turns red and the warning appears; INVISIBLE rather
				// than GONE keeps the layout from shifting. submitRefund blocks the same length,
				// so 201 characters is both flagged here and refused on submit.
				if (s.length() > 200) {
					etRefundExplanation.setTextColor(getResources().getColor(R.color.ql_deal_price_red));
					ivMoreWords.setVisibility(View.VISIBLE);
					tvMoreWords.setVisibility(View.VISIBLE);
				} else {
					etRefundExplanation.setTextColor(getResources().getColor(R.color.ql_text_black_66));
					ivMoreWords.setVisibility(View.INVISIBLE);
					tvMoreWords.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 默认申请退款显示
	 */
	@Override
	protected HttpTaskRequest getHttpParamsOnFrameExecute(Object... params) {
		return new HttpTaskRequest(OrderHttpUtil.getOrderRefundParams(orderID), OrderRefund.class);
	}

	@Override
	protected boolean invalidateContent(OrderRefund data) {
		if (data != null) {
			bindRefund(data);
		}
		// Reports whether content was bound; a null response leaves every view untouched.
		return data != null;
	}

	private void bindRefund(OrderRefund data) {
		tvSupplierName.setText(data.getSupplier_name());
		tvCustoSevicePhone.setText(data.getGuest_hotline());
		tvComplainPhone.setText(data.getComplaints_hotline());
		tvWorkTimes.setText(data.getWork_hours());

		// When not authorised the confirm button is only made invisible, while the remark block is
		// removed from the layout entirely.
		if (data.isAuth()) {
			showView(ivConfirm);
			showView(llRefundRemark);
		} else {
			hideView(ivConfirm);
			goneView(llRefundRemark);
		}
	}

	private void submitRefund() {
		if (NetworkUtil.isNetworkUnavailable()) {
			showToast(R.string.toast_common_no_network);
			return;
		}

		String reason = tvUserSelectedReason.getText().toString();
		// No reason counts as chosen while the label still shows the placeholder string, so the
		// check compares displayed text rather than a stored selection.
		if (getString(R.string.order_please_select_refund_reason).equals(reason)) {
			showToast(R.string.toast_please_select_refund_reason);
			return;
		}

		String remark = etRefundExplanation.getText().toString();
		// A remark is required only when the reason is the literal "其他" and the field is visible;
		// with any other reason an empty remark is sent as is.
		if (ViewUtil.isVisible(etRefundExplanation) && reason.equals("其他") && TextUtil.isEmptyText(remark)) {
			showToast(R.string.toast_no_remark);
			return;
		}

		if (remark.length() > 200) {
			showToast(R.string.toast_remark_size_bigger);
			return;
		}

		// Sends order ID, reason text and remark; onTaskPre swaps every other state for the
		// loading view until a result or failure arrives.
		executeHttpTask(2, OrderHttpUtil.getOrderRefundApplyParams(orderID, reason, remark), new HttpTaskCallback(OrderRefundApply.class) {

			@Override
			public void onTaskResult(Object result) {
				onRefundApplied((OrderRefundApply) result);
			}

			@Override
			public void onTaskPre() {
				hideContent();
				hideEmptyState();
				hideFailedState();
				showLoading();
			}

			// Not an override; onTaskResult casts the result and calls it. The RESULT_OK set here
			// reaches the screen that called start() with its request code.
			public void onRefundApplied(OrderRefundApply data) {
				hideLoading();
				showContent();
				OrderRefundSuccssActivity.start(OrderRefundApplyActivity.this);
				EventBus.getDefault().post(new CloseActivityEvent());
				EventBus.getDefault().post(new OrderListRefreshEvent());
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onTaskFailed(int failedCode, String msg) {
				// Content is restored so the user can retry, and the server message is toasted
				// only when it is non-empty.
				hideLoading();
				showContent();
				if (LogUtil.isDebug()) LogUtil.d("failedCode" + failedCode + "  msg = " + msg);
				if (TextUtil.isNotEmpty((CharSequence) msg)) ToastUtil.showToast(msg);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// While the picker is open, any key closes it and is consumed, so back dismisses the
		// picker instead of the screen.
		if (reasonPopupView.getVisibility() == View.VISIBLE) {
			hideView(reasonPopupView);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static void start(Activity context, int requestCode, String orderId) {
		Intent intent = new Intent();
		intent.setClass(context, OrderRefundApplyActivity.class);
		intent.putExtra("order_id", orderId);
		context.startActivityForResult(intent, requestCode);
	}
}
