/*
 * A bottom-sheet style screen for choosing a deal's product options. It reads dealId from the
 * intent, places the content area with a top margin that leaves room for a fixed-height bottom
 * section, and hosts a SelectProductFragment in flContent. The frame's request is built from
 * dealId by getHttpParamsOnFrameExecute, and a non-null DealProduct from invalidateContent is
 * passed on to the fragment. Tapping the top strip, pressing back, or receiving result code 225566
 * from a started activity closes the screen.
 */
package com.torbelio.android.lastminute.activity.order.submit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.LogMgr;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameVFragmentActivity;
import com.torbelio.android.lastminute.bean.deal.DealProduct;
import com.torbelio.android.lastminute.httptask.DealHtpUtil;
import com.torbelio.android.lastminute.utils.GetCalendarHeight;
import com.torbelio.android.lastminute.utils.QaViewUtil;
import com.torbelio.android.lastminute.view.QlLoadingView;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.util.UmengAgent;

public class SubmitOrderActivity extends QaHttpFrameVFragmentActivity<DealProduct> {

	private String				dealId;
	private QlLoadingView		mLoadingView;
	private DealProduct			dealProduct;
	private SelectProductFragment	selectProduct;
	private LinearLayout			rlTop;
	private LinearLayout llContent;
	/**
	 * The calendar view height plus 60, 160 and 50 dp (270 dp in all), computed when the instance
	 * is constructed.
	 */
	int contentHeight = GetCalendarHeight.getCalendarViewHeight() + 60 * DP_1_PX + 160 * DP_1_PX + DP_1_PX * 50 ;//底部高度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_submit_order2);

		executeFrameRefresh();
		showContent();
		onUmengEvent("orderchose");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 225566 from any activity started here closes this screen as well; other
		// codes leave it open.
		if (resultCode == 225566) {
			finish();
		}
	}

	@Override
	protected void initData() {
		// initContentView adds mLoadingView to the root layout, so it relies on the view being
		// created here.
		dealId = getIntent().getStringExtra("dealId");

		mLoadingView = QaViewUtil.getQlLoadingView(this);
		mLoadingView.hide();
	}

	@Override
	protected void initTitleView() {

	}

	@Override
	protected void initContentView() {
		rlTop = (LinearLayout) findViewById(R.id.rlTop);
		// Tapping the area above the content closes the screen with a short slide-down exit.
		rlTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.anim_push_exit_down_short_time);
			}
		});

		llContent = (LinearLayout) findViewById(R.id.flContent);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Whatever the screen leaves above the content becomes its top margin, e.g. a screen of
		// 1920 px, a status bar of 60 and a contentHeight of 1000 give 860; anything at or below
		// 30 dp, including negative values, is clamped to 30 dp.
		int TopHeight = DeviceUtil.getScreenHeight() - DeviceUtil.getStatusBarHeight() - contentHeight;
		LogMgr.e("DeviceUtil.getScreenHeight()=="+ DeviceUtil.getScreenHeight() +", DeviceUtil.getStatusBarHeight()=="+ DeviceUtil.getStatusBarHeight() +
				",70 * DP_1_PX=="+ 70 * DP_1_PX + ",contentHeight=="+ contentHeight +",TopHeight=="+ TopHeight);
		if(TopHeight > 30 * DP_1_PX) {
			params.topMargin = TopHeight;
		} else {
			params.topMargin = 30 * DP_1_PX;
		}
		LogMgr.e("params.topMargin=="+ params.topMargin );
		llContent.setLayoutParams(params);
		// selectProduct is set only in switchWFragment, and invalidateContent calls into it, so
		// the fragment has to exist before a response arrives.
		switchWFragment(0);
		// 加载框
		FrameLayout.LayoutParams loadingParam = new FrameLayout.LayoutParams(DP_80_PX, DP_80_PX, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		// The loading view is centred horizontally near the bottom, raised by half the calendar
		// height plus 120 dp.
		loadingParam.bottomMargin = GetCalendarHeight.getCalendarViewHeight() / 2 + 120 * DP_1_PX;
		getRootLayout().addView(mLoadingView, loadingParam);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Uses the same short slide-down exit as the top-strip tap.
		overridePendingTransition(0, R.anim.anim_push_exit_down_short_time);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void showLoading() {
		mLoadingView.show();
	}

	@Override
	protected void hideLoading() {
		mLoadingView.hide();
	}

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... objects) {
		return new HttpFrameParams(DealHtpUtil.getDealProdcut(dealId), DealProduct.class);
	}

	@Override
	protected boolean invalidateContent(DealProduct object) {
		dealProduct = object;

		// 填充选中
		if (dealProduct != null) {
			selectProduct.invalidateDealProductValue(dealId, dealProduct, true);
		}

		// Returning false for a null response tells the frame that no content was loaded.
		return dealProduct == null ? false : true;
	}

	//switch fragment

	private void switchWFragment(int index) {
		switch (index) {
			case 0:
				// The fragment is created and added only once; later calls only show it.
				if (selectProduct == null) {
					selectProduct = new SelectProductFragment();
					addFragment(R.id.flContent, selectProduct);
				}
				showFragment(selectProduct);
				LogMgr.e("selectProduct 1 is clicked");
				break;
		}
	}

	public static void startActivity(Activity activity, String dealId) {
		// 自定义事件
		UmengAgent.onEvent(activity, "SelectPayment");
		Intent intent = new Intent(activity, SubmitOrderActivity.class);
		intent.putExtra("dealId", dealId);
		activity.startActivity(intent);
		// Passing 0 for both animations opens the screen without a transition.
		activity.overridePendingTransition(0, 0);
	}
}
