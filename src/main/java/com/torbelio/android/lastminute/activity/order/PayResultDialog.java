/*
 * Shows the outcome of a payment in a dialog whose layout is built in code by the constructor: a
 * title, an info line and two tappable texts. showResult picks the texts from the result type and
 * then shows the dialog. Both taps dismiss it. Every dismissal, including by the back key, reaches
 * listener.onDismiss through the dismiss listener, and the deal link also calls openDealDetail.
 */
package com.torbelio.android.lastminute.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbelio.android.lastminute.R;

/**
 * The outcome of a payment over the pay screen: 1 the order has run out of time, any other type the payment
 * failed. "Back to the deal" opens the deal; "known" closes the dialog; both tell the listener.
 */
public class PayResultDialog extends Dialog {

	/**
	 * openDealDetail comes only from the deal link; onDismiss comes on every close.
	 */
	public interface PayResultListener {
		void openDealDetail();

		void onDismiss();
	}

	private final TextView mTvTitle;
	private final TextView mTvInfo;
	/**
	 * A value of 1 means the order timed out; any other value means the payment failed.
	 */
	private int mResultType;

	public PayResultDialog(Activity activity, final PayResultListener listener) {
		super(activity);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setBackgroundColor(0xFFFFFFFF);
		// This is 20 dp in pixels; for example, density 2 gives 40 px, and half of that is used
		// for the smaller gaps.
		int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);
		mTvTitle = new TextView(activity);
		mTvTitle.setTextSize(17);
		mTvTitle.setTextColor(0xFF333333);
		root.addView(mTvTitle);
		mTvInfo = new TextView(activity);
		mTvInfo.setTextSize(14);
		mTvInfo.setTextColor(0xFF666666);
		mTvInfo.setPadding(0, pad / 2, 0, pad);
		root.addView(mTvInfo);
		TextView dealView = new TextView(activity);
		dealView.setText(R.string.back_to_detail);
		dealView.setTextColor(0xFF10B041);
		dealView.setPadding(0, pad / 2, 0, pad / 2);
		dealView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the deal opens; the listener's onDismiss still
				// follows through the dismiss listener.
				dismiss();
				listener.openDealDetail();
			}
		});
		root.addView(dealView);
		TextView knownView = new TextView(activity);
		knownView.setText(R.string.known);
		knownView.setTextColor(0xFF666666);
		knownView.setPadding(0, pad / 2, 0, 0);
		knownView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.addView(knownView);
		setContentView(root);
		// listener is used here and in the deal tap without a null check, so it must not be null.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				listener.onDismiss();
			}
		});
	}

	/**
	 * This only stores the type; the texts change only in showResult.
	 */
	public void setResultType(int resultType) {
		mResultType = resultType;
	}

	public void showResult(int resultType) {
		setResultType(resultType);
		// Only exactly 1 selects the timeout texts; 0, 2 or any other value selects the failure
		// texts.
		if (mResultType == 1) {
			mTvTitle.setText(R.string.order_has_out_time);
			mTvInfo.setText(R.string.back_to_detail_buy);
		} else {
			mTvTitle.setText(R.string.ooops);
			mTvInfo.setText(R.string.error_choose_other_pay_type);
		}
		show();
	}
}
