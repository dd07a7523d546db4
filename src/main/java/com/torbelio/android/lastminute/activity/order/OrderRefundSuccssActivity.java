/*
 * Static confirmation shown after a refund request succeeds; it loads no data, reuses the
 * apply-refund title, and its action button only finishes it.
 */
package com.torbelio.android.lastminute.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.torbelio.android.lastminute.R;
import com.torbelio.android.lib.activity.QyerActivity;

/**
 * 申请退款成功
 *
 */
public class OrderRefundSuccssActivity extends QyerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_refund_success);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack(getString(R.string.apply_to_refund));
	}

	@Override
	protected void initContentView() {
		findViewById(R.id.tvAction).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The apply screen has already finished itself after opening this one, so closing
				// here leaves that screen's caller on top.
				finish();
			}
		});
	}

	public static void start(Activity context) {
		context.startActivity(new Intent(context, OrderRefundSuccssActivity.class));
	}
}
