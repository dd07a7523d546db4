/*
 * Lists the coupons usable for one product and price, lets the user pick or drop one, and returns
 * the choice to the caller. The frame loads the paged list through createRequest and toList.
 * toList also records the total count, which every result Intent carries. Adding a coupon opens
 * CouponAddActivity, and a returned hasSuccess of true reloads the list. When the order already
 * uses another discount and no coupon was chosen before, a hint is added above the list. A
 * pre-draw listener then moves the list and the empty view below the hint once its height is
 * known.
 */
package com.torbelio.android.lastminute.activity.user.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.StringUtil;
import com.rentalor.util.ViewUtils;
import com.rentalor.view.QaTextView;
import com.rentalor.widget.ClickableWidget;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.lastminute.activity.webview.CommonWebViewActivity;
import com.torbelio.android.lastminute.adapter.user.CouponListAdapter;
import com.torbelio.android.lastminute.bean.EmptyBean;
import com.torbelio.android.lastminute.bean.coupon.CouponInfo;
import com.torbelio.android.lastminute.bean.coupon.CouponResult;
import com.torbelio.android.lastminute.httptask.CouponHttpUtil;
import com.torbelio.android.lastminute.widget.dialog.CommonDialog;
import com.torbelio.android.lastminute.dialog.ConfirmDialog;
import com.torbelio.android.lastminute.util.ClickTracker;
import com.torbelio.android.lastminute.util.DialogFactory;
import com.torbelio.android.lastminute.view.EmptyWidget;
import com.torbelio.android.lib.httptask.HttpTask;

import java.util.List;

public class CouponAvaliableListActivity extends QaHttpFrameXlvActivity implements OnItemViewClickListener, ClickableWidget.OnWidgetClickListener,
		ClickTracker {
	/**
	 * Shown by showEmpty; clicking it also opens the add screen.
	 */
	private EmptyWidget						emptyView;
	/**
	 * Set once the hint height has been applied, so the padding only changes on the first suitable
	 * pre-draw.
	 */
	private boolean conflictShown = false;
	/**
	 * Total from the latest response; sent back with every result, including cancels.
	 */
	private int availableCount = 0;
	private ConfirmDialog confirmDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView2();
		executeFrameRefresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result carrying hasSuccess true reloads the list, so returning from the add
		// screen without adding a coupon changes nothing.
		if (data != null) {
			boolean hasSuccess = data.getBooleanExtra("hasSuccess", false);
			if (hasSuccess) executeFrameRefresh();
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextView(R.string.coupon_available_coupons);
		addTitleLeftBackView(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back from the title returns RESULT_CANCELED with no coupon but still includes
				// the count.
				finishWithSelection(RESULT_CANCELED, null);
			}
		});

		addTitleRightTextView(R.string.coupon_using_desc_right_title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onUmengEvent("SubmitDiscountCouponIntroduction");
				CommonWebViewActivity.start(CouponAvaliableListActivity.this, "http://m.travel-site.example/u/promocode/Q&A?source=app2", getString(R.string.coupon_using_desc));
			}
		}).setTextSize(15);
	}

	@Override
	public void onBackPressed() {
		finishWithSelection(RESULT_CANCELED, null);
		super.onBackPressed();
	}

	@Override
	protected void initContentView() {

		emptyView = new EmptyWidget(this);
		getRootLayout().addView(emptyView.getContentView());
		EmptyBean emptyBean = new EmptyBean();
		emptyBean.setEmptyIcon(R.drawable.ic_coupon_item_empty);
		emptyBean.setTextTip1(getString(R.string.coupon_no_available_coupons));
		emptyView.invalidate(emptyBean);
		emptyView.setOnWidgetViewClickListener(this);
		View content = ViewUtils.inflateLayout(R.layout.act_user_coupon_avaliable);
		getRootLayout().addView(content);
		// The add button and the empty view share one path, onWidgetViewClick.
		findViewById(R.id.tvAddCoupon).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onUmengEvent("SubmitAddDiscountCoupon");
				CouponAvaliableListActivity.this.onWidgetViewClick(v);
			}
		});

		getLoadingView().setBackgroundResource(R.drawable.ic_loading_yuan_gray);
		// 71 dp of bottom padding keeps the end of the list clear, and the footer adds further
		// space after the last item.
		getListView().setPadding(0, 0, 0, 71 * DP_1_PX);
		getListView().addFooterView(ViewUtils.createSpaceView(10));
		// The hint appears only when the order uses another discount and no coupon was chosen
		// earlier.
		if(getIntent().getBooleanExtra("hasUsedCoupon", false) && StringUtil.isEmpty((CharSequence) getIntent().getStringExtra("lastSelectedId"))){
			final View conflictView = ViewUtils.inflateLayout(R.layout.view_coupon_app_conflict);
			final QaTextView tvAmount = (QaTextView) conflictView.findViewById(R.id.tvAmount);
			tvAmount.setText("使用优惠券后，App立减/优惠码将自动取消");
			if(isFinishing()){
				return;
			}
			getRootLayout().addView(conflictView);
			// Once the conflict hint is laid out, push the list and empty view below it
			conflictView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					// The listener stays attached, so the flag, the visibility check and the
					// positive height make the padding change run once and only after layout.
					// Returning true lets every frame draw.
					if(!isFinishing() && !conflictShown && ViewUtils.isVisible(conflictView)){
						if(conflictView.getHeight()>0){
							conflictShown = true;
							// The top padding equals the hint text height; the bottom keeps the 71
							// dp.
							getListView().setPadding(0, tvAmount.getHeight(), 0, 71 * DP_1_PX);
							emptyView.getContentView().findViewById(R.id.rlDiv).setPadding(0, tvAmount.getHeight(), 0, 0);
						}
					}
					return true;
				}
			});
		}

		CouponListAdapter adapter = new CouponListAdapter();
		adapter.setOnItemViewClickListener(this);
		adapter.setLastSelectedId(getIntent().getStringExtra("lastSelectedId"));
		adapter.setCouponType(3);
		setListAdapter(adapter);
		// With page size 10 and first page 1, the first load in getHttpParamsOnFrameExecute
		// becomes createRequest(1, 10).
		setPageSize(10);
		setFirstPage(1);
	}

	@Override
	protected HttpTask createRequest(int apiId, int page) {
		// apiId and page become the last two arguments of getCouponList; the status filter is
		// fixed to available.
		return new HttpTask(CouponHttpUtil.getCouponList("available", getIntent().getStringExtra("cid"),
				getIntent().getStringExtra("price"), apiId, page), CouponResult.class);
	}

	@Override
	protected HttpTask getHttpParamsOnFrameExecute(Object... params) {
		// Passes the first page as apiId and the page size as page, e.g. 1 and 10 with the
		// settings from initContentView.
		return createRequest(getFirstPage(), getPageSize());
	}

	@Override
	protected List toList(Object result) {
		return extractCoupons((CouponResult) result);
	}

	protected List<?> extractCoupons(CouponResult result) {
		if(result!=null){
			// The count is updated on every page; a null result keeps the old count and yields a
			// null list.
			availableCount = result.getCount();
		}
		return result == null ? null : result.getList();
	}

	@Override
	protected void showEmpty() {
		showView(emptyView.getContentView());
	}

	@Override
	protected void hideEmptyState() {
		hideView(emptyView.getContentView());
	}

	@Override
	public void onItemViewClick(int position, View view) {
		CouponInfo coupon = (CouponInfo) getListAdapter().getItem(position);
		// Tapping the coupon already chosen asks, in a dialog built once and reused, whether to
		// stop using it. Confirming returns RESULT_OK with no coupon. Any other coupon is returned
		// at once as the selection.
		if(coupon.getId().equals(getIntent().getStringExtra("lastSelectedId"))){
			if(confirmDialog == null){
				confirmDialog = DialogFactory.createConfirmDialog(CouponAvaliableListActivity.this, R.string.confirm_cancle_use_coupon,new CommonDialog.OnDialogClickListener() {
					@Override
					public void onViewClick(CommonDialog dialog, View v) {
						dialog.dismiss();
						finishWithSelection(RESULT_OK, null);
					}
				});
			}
			confirmDialog.show();
		}else{
			finishWithSelection(RESULT_OK, coupon);
		}
	}

	@Override
	public void onWidgetViewClick(View v) {
		// Request code 0; the result comes back to onActivityResult, which reloads only when
		// hasSuccess is true.
		CouponAddActivity.start(this, getIntent().getStringExtra("cid"), getIntent().getStringExtra("price"), 0);
	}

	private void finishWithSelection(int resultCode, CouponInfo coupon) {
		Intent intent = new Intent();
		// The coupon is null for a cancel or a deselect; the count is always added.
		intent.putExtra("ex_key_selected_coupon", coupon);
		intent.putExtra("ex_key_available_coupon_count", availableCount);
		setResult(resultCode, intent);
		finish();
	}

	/**
	 * Opens the coupons of a product usable for an order; the chosen coupon comes back to requestCode.
	 * lastSelectedId: the coupon chosen before; hasUsedCoupon: the order already uses another discount.
	 */
	public static void startActivity(Activity activity, String cid, String lastSelectedId, String price,
			boolean hasUsedCoupon, int requestCode) {
		// These extras are read back in initContentView, createRequest, onItemViewClick and
		// onWidgetViewClick.
		Intent intent = new Intent(activity, CouponAvaliableListActivity.class);
		intent.putExtra("cid", cid);
		intent.putExtra("lastSelectedId", lastSelectedId);
		intent.putExtra("price", price);
		intent.putExtra("hasUsedCoupon", hasUsedCoupon);
		activity.startActivityForResult(intent, requestCode);
	}
}
