/*
 * A test screen holding a scroll view, a tappable image that shows a toast, and a layout whose
 * padding and height follow the scroll offset. startActivity opens it from any activity.
 */
package com.torbelio.android.lastminute.activity.test;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.rentalor.util.ToastUtil;
import com.rentalor.view.ExScrollView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lib.activity.QyerActivity;

/**
 * 仅用于测试
 */
@Deprecated
public class TestActivity extends QyerActivity implements View.OnTouchListener {
	private Handler	mHandler;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_test);
	}

	@Override
	protected void initData() {
		mHandler = new Handler();
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextView("测试");
	}

	@Override
	protected void initContentView() {
		final ExScrollView scrollView = (ExScrollView) findViewById(R.id.scollView);
		scrollView.setOnTouchListener(this);

		final FrameLayout layout = (FrameLayout) findViewById(R.id.flEmpty);

		final RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.llMyLayout);
		final View btn = findViewById(R.id.ivTest);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				ToastUtil.showToast("被点击了");
			}
		});

		scrollView.setOnScrollChangedListener(new ExScrollView.OnScrollChangedListener() {

			@TargetApi(17)
			@Override
			public void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
				// Top and bottom padding become minus half the vertical offset; for example, t =
				// 100 gives -50 on each side. setPaddingRelative needs API 17, hence the TargetApi
				// annotation.
				linearLayout.setPaddingRelative(0, -(t / 2), 0, -(t / 2));
				// Subtracts the change in vertical offset from the stored height on every scroll
				// callback.
				linearLayout.getLayoutParams().height -= t - oldt;
			}
		});
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the scroll view still handles it.
		return false;
	}

	public static void startActivity(final Activity activity) {
		final Intent intent = new Intent();
		// An explicit intent naming the class, so no intent filter is needed.
		intent.setClass(activity, TestActivity.class);
		activity.startActivity(intent);
	}
}
