/*
 * Lets the user redeem a coupon by number and password, and reports to the opening screen through
 * the hasSuccess extra whether one was added. A text watcher keeps canSubmit in step with the
 * number field, and the submit button only works while that field holds non-blank text. A submit
 * posts the number, the password, and the cid and price extras. The answer goes to handleResponse,
 * which on success sets hasSuccess and closes after two seconds. Title back, hardware back and the
 * delayed close all go through closeWithResult, so the caller always gets RESULT_OK along with the
 * flag.
 */
package com.torbelio.android.lastminute.activity.user.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.StringUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.webview.CommonWebViewActivity;
import com.torbelio.android.lastminute.bean.coupon.CouponAddResponse;
import com.torbelio.android.lastminute.httptask.CouponHttpUtil;
import com.torbelio.android.lastminute.widget.dialog.LoadingDialog;
import com.torbelio.android.lastminute.util.DialogFactory;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.httptask.HttpTaskCallback;

public class CouponAddActivity extends QyerActivity {

	private EditText								etCouponNum, etCouponPwd;
	private QaTextView								tvCouponAdd;
	/**
	 * hasSuccess turns true after a status 1 response and is never reset; canSubmit starts false,
	 * so the button does nothing until a number is typed.
	 */
	private boolean									hasSuccess, fromMyCouponList, canSubmit;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_user_coupon_add);
	}

	@Override
	protected void initData() {
		fromMyCouponList = getIntent().getBooleanExtra("isFromMyCouponList", false);
	}

	@Override
	protected void initTitleView() {
		addTitleLeftBackView(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeWithResult();
			}
		});
		addTitleMiddleTextView(getString(R.string.title_coupon_add));

		addTitleRightTextView(R.string.coupon_using_desc_right_title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonWebViewActivity.start(CouponAddActivity.this, "http://m.travel-site.example/u/promocode/Q&A?source=app2", getString(R.string.coupon_using_desc));
			}
		}).setTextSize(15);
	}

	@Override
	protected void initContentView() {
		etCouponNum = (EditText) findViewById(R.id.etCouponNum);
		etCouponPwd = (EditText) findViewById(R.id.etCouponPwd);
		tvCouponAdd = (QaTextView) findViewById(R.id.tvCouponAdd);
		tvCouponAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The password may be empty; only the number is required before sending.
				if (canSubmit) {
					submitCoupon(etCouponNum.getText().toString(), etCouponPwd.getText().toString());
				}
			}
		});

		etCouponNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Enables only on the change from blank to non-blank and disables whenever the
				// trimmed text is empty, so further typing does not reset the background each
				// time.
				if (!StringUtil.isEmpty((CharSequence) s.toString().trim()) && !canSubmit) {
					setSubmitEnabled(true);
				} else if (StringUtil.isEmpty((CharSequence) s.toString().trim())) {
					setSubmitEnabled(false);
				}
			}
		});
	}

	private void submitCoupon(final String number, final String password) {
		if (DeviceUtil.isNetworkDisabled()) {
			showToast(R.string.toast_common_no_network);
			return;
		}

		HttpTaskCallback taskCallback = new HttpTaskCallback(CouponAddResponse.class) {

			@Override
			public void onTaskPre() {
				showLoading();
			}

			@Override
			public void onTaskResult(Object result) {
				hideLoading();
				handleResponse((CouponAddResponse) result);
			}

			@Override
			public void onTaskFailed(int taskId, String result) {
				// A failed request clears and unfocuses the password so it has to be typed again.
				hideLoading();
				etCouponPwd.setText("");
				etCouponPwd.clearFocus();
				showToast(R.string.coupon_add_failed);
			}
		};

		// cid and price come from the launching intent; start(activity, requestCode) sets both to
		// empty strings.
		executeHttpTask(1, CouponHttpUtil.postAddCoupon(number, password, getIntent().getStringExtra("cid"), getIntent().getStringExtra("price")), taskCallback);
	}

	private void showLoading() {
		// Built once and reused across submits; show is skipped if the dialog is already visible.
		if (loadingDialog == null) {
			loadingDialog = DialogFactory.createLoadingDialog(CouponAddActivity.this, "正在提交...");
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	private void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void setSubmitEnabled(boolean enabled) {
		if (enabled) {
			// The background only shows whether submitting is possible; the click handler checks
			// canSubmit.
			tvCouponAdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_bg_deal_detail_login_btn));

			canSubmit = true;
		} else {
			tvCouponAdd.setBackgroundColor(getResources().getColor(R.color.ql_product_type_sale_out));
			canSubmit = false;
		}
	}

	private void handleResponse(CouponAddResponse response) {
		// Status 1 is success. Any other status keeps the screen open and clears the password for
		// another try. The server message is shown in both cases.
		if (response.getStatus() == 1) {
			hasSuccess = true;
			// Closes after 2000 ms with the toast already on screen; the isFinishing check stops a
			// second close if the user has already left.
			tvCouponAdd.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isFinishing()) {
						closeWithResult();
					}
				}
			}, 2000);
		} else {
			etCouponPwd.setText("");
			etCouponPwd.clearFocus();
		}
		showToast(response.getMsg());
	}

	private void closeWithResult() {
		Intent intent = new Intent();
		intent.putExtra("hasSuccess", hasSuccess);
		// Always RESULT_OK, even when nothing was added; callers decide from hasSuccess.
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean dealKey = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back is consumed here so the result gets set; other keys get the default
				// handling.
				closeWithResult();
				dealKey = true;
				break;
		}
		return dealKey ? dealKey : super.onKeyDown(keyCode, event);
	}

	public static void start(Activity activity, int requestCode) {
		// The short form marks a launch from the coupon list and passes no product cid or price.
		start(activity, "", "", true, requestCode);
	}

	public static void start(Activity activity, String cid, String price, int requestCode) {
		start(activity, cid, price, false, requestCode);
	}

	public static void start(Activity activity, String cid, String price, boolean isFromCouponList, int requestCode) {
		Intent mIntent = new Intent(activity, CouponAddActivity.class);
		mIntent.putExtra("cid", cid);
		mIntent.putExtra("price", price);
		mIntent.putExtra("isFromMyCouponList", isFromCouponList);
		activity.startActivityForResult(mIntent, requestCode);
	}
}
