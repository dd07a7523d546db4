/*
 * Shows the refund state of one order, read-only. It loads the same refund info as the apply
 * screen using the "order_id" extra and shows supplier contact rows, the reason, an optional
 * description and an optional itemised list. It then picks the money and supplier-feedback blocks
 * from the refund status code. invalidateContent stores the response in data before bindInfo and
 * bindRefundStatus read it.
 */
package com.torbelio.android.lastminute.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.NoCacheListView;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.lastminute.adapter.order.RefundDetailAdapter;
import com.torbelio.android.lastminute.bean.order.OrderRefund;
import com.torbelio.android.lastminute.httptask.OrderHttpUtil;
import com.torbelio.android.lastminute.utils.QlTextUtil;
import com.torbelio.android.lib.httptask.HttpTaskRequest;

/**
 * 退款审批
 */
public class OrderRefundRemarkActivity extends QaHttpFrameVActivity<OrderRefund> {

	private QaTextView		tvSupplierName;
	private QaTextView		tvCustoSevicePhone;
	private QaTextView		tvComplainPhone;
	private QaTextView		tvWorkTimes;
	private RelativeLayout	rlCustomServicePhoe;
	private RelativeLayout	rlComplainPhone;
	private QaTextView		tvUserSelectedReason;
	private String			orderID;
	private LinearLayout	llRefundReason;
	private LinearLayout	llRefundDesc;
	private QaTextView		tvRefundDesc;
	private QaTextView		tvRefundMoney;
	private NoCacheListView	lvRefundDetail;
	private LinearLayout	llRefundMoney;
	private LinearLayout	llRefundDetail;
	private QaTextView		tvSupplierFeedback;
	private LinearLayout	llSupplierFeedback;
	/**
	 * Last refund response; it must be set before bindInfo runs, since both binding methods read
	 * from it.
	 */
	private OrderRefund		data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_refund_remark);
		executeFrameRefresh();
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		orderID = intent.getStringExtra("order_id");
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack(R.string.refund_remark);
	}

	@Override
	protected void initContentView() {
		getRootLayout().setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));
		tvSupplierName = (QaTextView) findViewById(R.id.tvSupplierName);
		tvCustoSevicePhone = (QaTextView) findViewById(R.id.tvCustoSevicePhone);
		tvComplainPhone = (QaTextView) findViewById(R.id.tvComplainPhone);
		tvWorkTimes = (QaTextView) findViewById(R.id.tvWorkTimes);
		rlCustomServicePhoe = (RelativeLayout) findViewById(R.id.rlCustomServicePhoe);
		rlComplainPhone = (RelativeLayout) findViewById(R.id.rlComplainPhone);
		llRefundReason = (LinearLayout) findViewById(R.id.llRefundReason);
		llRefundDesc = (LinearLayout) findViewById(R.id.llRefundDesc);
		llRefundMoney = (LinearLayout) findViewById(R.id.llRefundMoney);
		llRefundDetail = (LinearLayout) findViewById(R.id.llRefundDetail);
		llSupplierFeedback = (LinearLayout) findViewById(R.id.llSupplierFeedback);
		tvUserSelectedReason = (QaTextView) findViewById(R.id.tvUserSelectedReason);
		tvRefundDesc = (QaTextView) findViewById(R.id.tvRefundDesc);
		tvRefundMoney = (QaTextView) findViewById(R.id.tvRefundMoney);
		lvRefundDetail = (NoCacheListView) findViewById(R.id.lvRefundDetail);
		tvSupplierFeedback = (QaTextView) findViewById(R.id.tvSupplierFeedback);

		rlCustomServicePhoe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the apply screen, the number is dialled exactly as displayed, hyphens
				// included.
				QlTextUtil.takeCall(OrderRefundRemarkActivity.this, tvCustoSevicePhone.getText().toString());
			}
		});

		rlComplainPhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				QlTextUtil.takeCall(OrderRefundRemarkActivity.this, tvComplainPhone.getText().toString());
			}
		});
	}

	@Override
	protected HttpTaskRequest getHttpParamsOnFrameExecute(Object... params) {
		return new HttpTaskRequest(OrderHttpUtil.getOrderRefundParams(orderID), OrderRefund.class);
	}

	@Override
	protected boolean invalidateContent(OrderRefund data) {
		if (data != null) {
			this.data = data;
			bindInfo();
		}
		return data != null;
	}

	private void bindInfo() {
		tvSupplierName.setText(data.getSupplier_name());
		tvCustoSevicePhone.setText(data.getGuest_hotline());
		tvComplainPhone.setText(data.getComplaints_hotline());
		tvWorkTimes.setText(data.getWork_hours());
		bindRefundStatus(data.getRefund());
	}

	private void bindRefundStatus(int status) {
		// An empty reason is shown as "其他", the same literal the apply screen treats as needing a
		// remark.
		tvUserSelectedReason.setText(TextUtil.isEmpty((CharSequence) data.getRefund_reason()) ? "其他" : data.getRefund_reason());
		// The price gets the 元 suffix, so a price of 120 shows as 120元; the row is visible only
		// for status 2.
		tvRefundMoney.setText(data.getTotal_price() + "元");
		// The detail block appears only when the list has at least one item, with a fresh adapter
		// on each bind.
		if (CollectionUtil.size(data.getDetail()) > 0) {
			ViewUtil.showView(llRefundDetail);
			RefundDetailAdapter adapter = new RefundDetailAdapter();
			adapter.setData(data.getDetail());
			lvRefundDetail.setAdapter(adapter);
		} else {
			ViewUtil.goneView(llRefundDetail);
		}

		// A non-empty description is shown; otherwise the whole description block is removed from
		// the layout.
		if (!TextUtil.isEmptyText(data.getRefund_desc())) {
			tvRefundDesc.setVisibility(View.VISIBLE);
			tvRefundDesc.setText(data.getRefund_desc());
		} else {
			llRefundDesc.setVisibility(View.GONE);
		}

		// Status 1 hides money and feedback; 2 shows both with the green heading; 3 shows feedback
		// with the red heading but no money; any other value hides both.
		switch (status) {
			case 1:{
				llRefundMoney.setVisibility(View.GONE);
				llSupplierFeedback.setVisibility(View.GONE);
			}
				break;
			case 2:
				llRefundMoney.setVisibility(View.VISIBLE);
				llSupplierFeedback.setVisibility(View.VISIBLE);
				tvSupplierFeedback.setText(buildFeedbackText(data.getFeedback(), 2));
				break;
			case 3:
				llRefundMoney.setVisibility(View.GONE);
				llSupplierFeedback.setVisibility(View.VISIBLE);
				tvSupplierFeedback.setText(buildFeedbackText(data.getFeedback(), 3));
				break;
			default:{
				llRefundMoney.setVisibility(View.GONE);
				llSupplierFeedback.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * Prefixes the feedback with a four-character heading, a colon and a blank line, and colours
	 * only characters 0 to 4. The heading is green for status 2 and red for any other status,
	 * while the colon and feedback keep the default colour.
	 */
	private SpannableString buildFeedbackText(String feedback, int status) {
		SpannableString ssbFeedback = null;
		if (status == 2) {
			ssbFeedback = new SpannableString("同意退款:\n\n" + feedback);
			ssbFeedback.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ql_green)), 0, 4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			ssbFeedback = new SpannableString("拒绝退款:\n\n" + feedback);
			ssbFeedback.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ql_deal_price_red)), 0, 4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ssbFeedback;
	}
}
