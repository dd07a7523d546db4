/*
 * A full-screen dialog that shows one of three payment states and sends its button taps to a
 * PayInfoAction callback. The constructor applies the window settings, inflates the layout at
 * screen size, looks up the text views, and then fills them with the default timeout content.
 * show(type) reapplies the chosen state before showing: its texts, title colour, cancelability and
 * click listeners. Each button dismisses the dialog first and then calls the callback. The timeout
 * state calls goToDealDetail, and the other two states call refreshOrderInfo.
 */
package com.torbelio.android.jinnang.activity.deal.order.submit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;

/**
 * 用于提示登入支付平台的Dialog
 */
public class PayInfoDialog extends Dialog {

	/** 支付超时 */
	public static final int TYPE_PAY_OUT_TIME = 1;
	/** 待支付 */
	public static final int TYPE_PAY_ING = 2;
	/** 支付未完成 */
	public static final int TYPE_PAY_NOT_FINISH = 3;

	private Activity mActivity;
	private PayInfoAction mAction;
	private TextView mTvNext;
	private TextView mTvTitle;
	private TextView mTvInfo1;
	private TextView mTvInfo2;
	private TextView mTvInfo3;

	/**
	 * Starts at TYPE_PAY_OUT_TIME, so initContentView fills the views with the timeout content
	 * before any show call.
	 */
	private int mType = 1;

	/**
	 * Both methods run after dismiss() inside click handlers. mAction is used without a null
	 * check, so a callback must be passed in.
	 */
	public interface PayInfoAction {
		void goToDealDetail();

		void refreshOrderInfo();
	}

	public PayInfoDialog(Activity activity, PayInfoAction action) {
		super(activity, R.style.qa_ex_theme_dialog);
		mActivity = activity;
		mAction = action;
		initDialog();
		setContentView(ViewUtil.inflateLayout(R.layout.view_deal_pay_info_dialog), new ViewGroup.LayoutParams(DeviceUtil.getScreenWidth(), DeviceUtil.getScreenHeight()));
		// Must run after setContentView, because findViewById searches the content set just above.
		// Run earlier, the TextViews would be null and every type setter would throw.
		initContentView();
	}

	private void initContentView() {
		mTvTitle = (TextView) findViewById(R.id.tvPayTitle);
		mTvInfo1 = (TextView) findViewById(R.id.tvPayInfo1);
		mTvInfo2 = (TextView) findViewById(R.id.tvPayInfo2);
		mTvInfo3 = (TextView) findViewById(R.id.tvPayInfo3);
		mTvNext = (TextView) findViewById(R.id.tvDo);
		setDialogType(mType);
	}

	/**
	 * An unknown value is still stored in mType, but the texts, listeners and cancelability from
	 * the previous state stay as they are.
	 */
	public void setDialogType(int type) {
		mType = type;
		switch (mType) {
		case TYPE_PAY_OUT_TIME:
			payOutTime();
			break;
		case TYPE_PAY_ING:
			payIng();
			break;
		case TYPE_PAY_NOT_FINISH:
			payNotFinish();
			break;
		default:
			break;
		}
	}

	/**
	 * If the dialog is already visible, this still swaps the content to the new type but does not
	 * call show again. For example, show(TYPE_PAY_ING) on an open timeout dialog turns it into the
	 * pending-payment view in place.
	 */
	public void show(int type) {
		setDialogType(type);
		// Showing a dialog for a finishing activity makes Android throw a BadTokenException, so
		// that case is skipped silently.
		if (!mActivity.isFinishing() && !isShowing()) {
			super.show();
		}
	}

	private void payNotFinish() {
		// Each state sets cancelability itself, and only payIng allows the back key to dismiss the
		// dialog.
		setCancelable(false);
		mTvTitle.setText(QaApplication.getExResources().getString(R.string.not_finish_pay));
		mTvTitle.setTextColor(QaApplication.getExResources().getColor(R.color.ql_deal_price_red));
		mTvInfo1.setText(QaApplication.getExResources().getString(R.string.no_pay_confirm));
		mTvInfo2.setText(QaApplication.getExResources().getString(R.string.confirm_your_account));
		mTvNext.setText(QaApplication.getExResources().getString(R.string.known));

		// Hides the third line, which payIng may have shown on an earlier call.
		ViewUtil.goneView(mTvInfo3);
		mTvNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			    mAction.refreshOrderInfo();
			}
		});
	}

	private void payIng() {
		setCancelable(true);
		mTvTitle.setText(QaApplication.getExResources().getString(R.string.login_to_pay));
		mTvTitle.setTextColor(QaApplication.getExResources().getColor(R.color.qa_text_green));
		mTvInfo1.setText(QaApplication.getExResources().getString(R.string.pay_platform_info_1));
		mTvInfo2.setText(QaApplication.getExResources().getString(R.string.pay_platform_info_2));
		mTvNext.setText(QaApplication.getExResources().getString(R.string.have_finish_pay));

		// Only this state uses the third line. Tapping it does the same as the main button:
		// dismiss, then refresh the order.
		mTvInfo3.setText(QaApplication.getExResources().getString(R.string.error_choose_other_pay_type));
		ViewUtil.showView(mTvInfo3);

		mTvNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				mAction.refreshOrderInfo();
			}
		});

		mTvInfo3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                dismiss();
                mAction.refreshOrderInfo();
			}
		});
	}

	private void payOutTime() {
		setCancelable(false);
		mTvTitle.setText(QaApplication.getExResources().getString(R.string.ooops));
		mTvTitle.setTextColor(QaApplication.getExResources().getColor(R.color.ql_deal_price_red));
		mTvInfo1.setText(QaApplication.getExResources().getString(R.string.order_has_out_time));
		mTvInfo2.setText(QaApplication.getExResources().getString(R.string.back_to_detail_buy));
		mTvNext.setText(QaApplication.getExResources().getString(R.string.back_to_detail));

		mTvNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				mAction.goToDealDetail();
			}
		});

		// Hidden for the same reason as in payNotFinish.
		ViewUtil.goneView(mTvInfo3);
	}

	private void initDialog() {
		// No type setter changes this, so touching outside never closes the dialog in any state.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
