/*
 * Fills the body of the payment-success screen in one of two modes chosen at construction: the
 * order still needs traveller details, or the payment is simply done. invalidateContent stores the
 * order, sets the status text, the description and the two action buttons for that mode, then
 * fills the recommended deal list and the category grid. Each action button logs an analytics
 * event with its own label, opens the next screen and finishes the host activity.
 * invalidateContent depends on the views found in onCreateView, so it has to be called after that
 * method has run.
 */
package com.torbelio.android.lastminute.activity.order;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.NoCacheListView;
import com.rentalor.view.QaBoldTextView;
import com.rentalor.view.QaTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.main.MainActivity;
import com.torbelio.android.lastminute.adapter.search.DealListAdapter;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.bean.destination.DesCountryCommonBean;
import com.torbelio.android.lastminute.bean.order.OrderInfoNew;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lastminute.view.AutoChangeLineViewGroup;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.List;

public class PaySuccessWidget extends ExLayoutWidget {
	private NoCacheListView		mLvdeal;

	private AutoChangeLineViewGroup	mVgCategory;

	private OrderInfoNew				mOrderInfo;

	private QaTextView	tvActionLeft, tvActionRight, tvOrderDesSuccess, tvOrderDesNeedFillInfo;

	private QaBoldTextView	tvOrderPayStatus;
	/**
	 * Fixed for the widget's lifetime; it decides the button texts, their targets and which
	 * description is shown.
	 */
	private boolean				mNeedFillInfo				= false;



	public PaySuccessWidget(Activity activity, boolean needFillInfo) {
		super(activity);
		mNeedFillInfo = needFillInfo;
	}

	@Override
	protected View onCreateView(Activity activity, Object... args) {
		View view = ViewUtil.inflateLayout(R.layout.view_pay_success_widget, null);

		tvActionLeft = (QaTextView) view.findViewById(R.id.tvOrderDetailActionLeft);
		tvActionRight = (QaTextView) view.findViewById(R.id.tvOrderDetailActionRight);
		tvOrderPayStatus = (QaBoldTextView) view.findViewById(R.id.tvOrderPayStatus);
		tvOrderDesSuccess = (QaTextView) view.findViewById(R.id.tvOrderPayDescription1);
		tvOrderDesNeedFillInfo = (QaTextView) view.findViewById(R.id.tvOrderPayDescription2);
		mVgCategory = (AutoChangeLineViewGroup) view.findViewById(R.id.vgCategory);
		mLvdeal = (NoCacheListView) view.findViewById(R.id.lvDeal);

		return view;
	}

	public void invalidateContent(OrderInfoNew orderInfo) {
		// The click listeners read this field when tapped, so they act on the most recently passed
		// order.
		this.mOrderInfo = orderInfo;

		if (mNeedFillInfo) {
			tvActionLeft.setText(R.string.order_pay_success_fill_later);
			tvActionRight.setText(R.string.order_pay_success_fill_now);
			tvOrderPayStatus.setText(R.string.order_pay_success_fill_info_remind);

			tvActionRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UmengAgent.onEvent(getActivity(), "PaySuccessButton", tvActionRight.getText().toString());
					// Fill-now opens the info web page with the order id, its detail URL and its
					// info-fill URL.
					AppendUserDataWebActivity.start(getActivity(), mOrderInfo.getId(), mOrderInfo.getOrder_detail_url(), mOrderInfo.getInfo_fill_url());
					getActivity().finish();
				}
			});
			tvActionLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UmengAgent.onEvent(getActivity(), "PaySuccessButton", tvActionLeft.getText().toString());
					// Fill-later goes to the order detail without the extra true flag that the
					// success branch passes.
					OrderDetailActivity.start(getActivity(), mOrderInfo);
					getActivity().finish();
				}
			});

			ViewUtil.goneView(tvOrderDesSuccess);
			ViewUtil.showView(tvOrderDesNeedFillInfo);

		} else {
			tvActionLeft.setText(R.string.to_order_details);
			tvActionRight.setText(R.string.continue_shopping);
			tvOrderPayStatus.setText(R.string.order_pay_status_success);

			tvActionLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UmengAgent.onEvent(getActivity(), "PaySuccessButton", tvActionLeft.getText().toString());
					OrderDetailActivity.start(getActivity(), mOrderInfo, true);
					getActivity().finish();
				}
			});

			tvActionRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UmengAgent.onEvent(getActivity(), "PaySuccessButton", tvActionRight.getText().toString());
					MainActivity.startWithPendingTab(getActivity(), "home");
					getActivity().finish();
				}
			});

			ViewUtil.showView(tvOrderDesSuccess);
			ViewUtil.goneView(tvOrderDesNeedFillInfo);

			// The success text is formatted with the phone and email from the order's common user
			// message, so getUser_message() and getCommon() have to be present.
			tvOrderDesSuccess.setText(getActivity().getString(R.string.fmt_supplier_will_contact_you, mOrderInfo.getUser_message().getCommon().getCommon_phone(), mOrderInfo.getUser_message().getCommon().getCommon_email()));
		}

		invalidateDealList(mOrderInfo.getRecommend_products());
		invalidateCategory(mOrderInfo.getRecommend_fields());
	}

	private void invalidateDealList(List<DealItem> dealList){
		final DealListAdapter adapter = new DealListAdapter();
		adapter.setOnItemViewClickListener(new OnItemViewClickListener() {

			@Override
			public void onItemViewClick(int position, View clickView) {
				DealItem deal = adapter.getItem(position);
				if (deal != null) {
					DealDetailActivity.start(getActivity(), deal.getId(), deal.getUrl());
				}
			}
		});
		adapter.setData(dealList);
		// Each call adds another footer view under the recommended deals.
		mLvdeal.addFooterView(ViewUtil.inflateLayout(R.layout.view_add_deal_list_bottom, null));
		mLvdeal.setAdapter(adapter);
		// Keeps the deal list from taking focus away from the views around it.
		mLvdeal.setFocusable(false);
	}
	private void invalidateCategory(List<DesCountryCommonBean> categorys){
		// Clears any earlier category cells before rebuilding the grid.
		mVgCategory.removeAllViews();
		setCategoryHeight(categorys);
		if (!CollectionUtil.isEmpty(categorys)) {
			for (int i = 0; i < CollectionUtil.size(categorys); i++) {
				final DesCountryCommonBean bean = categorys.get(i);
				View childView = ViewUtil.inflateLayout(R.layout.item_des_category, null);
				SimpleDraweeView category_icon = (SimpleDraweeView) childView.findViewById(R.id.category_icon);
				QaTextView name = (QaTextView) childView.findViewById(R.id.category_name);
				// The name view's parent in item_des_category has to be a LinearLayout for this
				// cast to work.
				LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) name.getLayoutParams();
				// Tightens the name label with a 5dp top margin, no side or bottom margins and a
				// fixed 25dp height.
				lllp.bottomMargin = 0;
				lllp.topMargin = DensityUtil.dip2px(5);
				lllp.leftMargin = 0;
				lllp.rightMargin = 0;
				lllp.height = DensityUtil.dip2px(25);
				name.setLayoutParams(lllp);
				name.setTextSize(13);
				category_icon.setImageURI(FrescoUtil.getUriFromyNetImg(bean.getCover()));
				name.setText(bean.getName());
				childView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The category link is handed to the shared URL dispatcher.
						WebViewUrlUtil.getUrlDistribute(getActivity(), bean.getUrl(), false, "", null, false);
					}
				});
				mVgCategory.addView(childView);
			}
		}else{
			// An empty or missing list hides the whole grid.
			ViewUtil.goneView(mVgCategory);
		}
	}
	private void setCategoryHeight(List<DesCountryCommonBean> list){
		// Measures one sample cell, with its icon set to 36dp, to get the height of a single row.
		View childView = ViewUtil.inflateLayout(R.layout.item_des_category, null);
		childView.findViewById(R.id.category_icon).getLayoutParams().height = DensityUtil.dip2px(36);
		// measure(0, 0) passes UNSPECIFIED for both dimensions, so the cell reports its natural
		// size.
		childView.measure(0, 0);
		// three categories per row
		int line = (CollectionUtil.size(list) + 2) / 3;
		// The height is rows times the cell height, plus 10dp for each gap between rows, plus the
		// vertical padding. For example, 2 rows of cell height H give 2H + 10dp + paddings.
		mVgCategory.getLayoutParams().height = childView.getMeasuredHeight()*line + (line-1)*DensityUtil.dip2px(1)*10 + mVgCategory.getPaddingBottom()+mVgCategory.getPaddingTop();
	}
}
