/*
 * Builds the cruise page header from one CruiseChannelBean: a banner, two groups of links, a
 * horizontal list of companies and a topic-sales block. bindData hands each part of the bean to
 * its own bind method. The banner, the link groups and topic sales rebuild their views on every
 * call and hide their container when their list is empty. Tapping a link logs an event, opens the
 * item's url and reports its ra_n_model when one is present. mResumed tracks the host's onResume
 * and onPause, so a banner created during a bind starts in the matching state.
 */
package com.torbelio.android.lastminute.activity.category;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.adapter.OnItemClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtils;
import com.rentalor.util.StringUtil;
import com.rentalor.util.UserManager2;
import com.rentalor.util.ViewUtils;
import com.rentalor.view.QaTextView;
import com.rentalor.widget.BaseWidget;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.adapter.category.CruiseCompanyAdapter;
import com.torbelio.android.lastminute.bean.category.CruiseChannelBean;
import com.torbelio.android.lastminute.bean.main.AdverInfo;
import com.torbelio.android.lastminute.bean.main.HomeViewPagerBean;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lastminute.view.HomeAutoChangeLineViewGroup;
import com.torbelio.android.lib.analytics.EventTracker;

import java.util.List;

/**
 * @Description:邮轮频道页头部组件
 */
public class CruisePageHeaderWidget extends BaseWidget {
	@BindView(R.id.flBanner) FrameLayout mFlBanner;
	@BindView(R.id.vgBallArea) HomeAutoChangeLineViewGroup mVgBallArea;
	@BindView(R.id.vgRecArea) HomeAutoChangeLineViewGroup mVgRecArea;
	@BindView(R.id.rvCruiseCompany) RecyclerView mRvCruiseCompany;
	@BindView(R.id.flTopicSalesContainer) FrameLayout mFlTopicSalesContainer;

	/**
	 * The current banner, kept so that lifecycle calls and the next rebind can reach it.
	 */
	private BannerWidget bannerWidget;
	/**
	 * True between onResume and onPause.
	 */
	private boolean mResumed;

	public CruisePageHeaderWidget(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... inObjects) {
		View content = ViewUtils.inflateLayout(R.layout.view_cruise_page_header, null);
		ButterKnife.bind(this, content);
		return content;
	}


	@Override
	public void onResume() {
		mResumed = true;
		if (bannerWidget != null) {
			bannerWidget.onResume();
		}
	}

	@Override
	public void onPause() {
		mResumed = false;
		if (bannerWidget != null) {
			bannerWidget.onPause();
		}
	}

	@Override
	public void onDestroy() {
		// Binding this widget again and then unbinding sets the bound view fields to null.
		ButterKnife.bind(this, getContentView()).unbind();
	}

	public void bindData(CruiseChannelBean bean) {
		// getHead_slide() must be non-null here, because its slide data is read without a check.
		bindBanner(bean.getHead_slide().getSlide_data());
		bindBallArea(bean.getBall_bar());
		bindRecArea(bean.getSquare_subcate());
		bindCompanies(bean.getGears());
		bindTopicSales(bean.getHot_topic());


	}

	private void bindBanner(List<AdverInfo> list) {
		if (CollectionUtil.isEmpty(list)) {
			ViewUtils.goneView(mFlBanner);
		} else {
			ViewUtils.showView(mFlBanner);
			// Each call stops and removes the previous banner before adding a new one, so only
			// the current banner receives onResume and onPause.
			if (bannerWidget != null) {
				bannerWidget.onPause();
			}
			mFlBanner.removeAllViews();
			bannerWidget = new BannerWidget(getActivity());
			bannerWidget.setData(list);
			mFlBanner.addView(bannerWidget.getContentView());
			// A banner built while the host is paused waits for the next onResume.
			if (mResumed) {
				bannerWidget.onResume();
			}
		}
	}

	/** 绑定ballArea */
	private void bindBallArea(List<AdverInfo> list) {
		// Old items are cleared first, so a rebind replaces the items rather than appending to
		// them.
		mVgBallArea.removeAllViews();
		if (!CollectionUtil.isEmpty(list)) {
			for (int i = 0; i < CollectionUtil.size(list); i++) {
				final AdverInfo info = list.get(i);
				View view = ViewUtils.inflateLayout(R.layout.item_cityfun_category, null);
				SimpleDraweeView categoryImage = (SimpleDraweeView) view.findViewById(R.id.category_icon);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) categoryImage.getLayoutParams();
				// The icon is forced to a 42dp square, and the same size is passed to
				// FrescoUtil.resize below.
				layoutParams.height = DensityUtils.dip2px(42);
				layoutParams.width = DensityUtils.dip2px(42);
				QaTextView categoryName = (QaTextView) view.findViewById(R.id.category_name);
				LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) categoryName.getLayoutParams();
				textParams.bottomMargin = DensityUtils.dip2px(20);
				textParams.topMargin = DensityUtils.dip2px(10);
				textParams.leftMargin = 0;
				textParams.rightMargin = 0;
				categoryName.setLayoutParams(textParams);
				categoryName.setTextSize(14);
				FrescoUtil.resize(categoryImage, info.getCover(), DensityUtils.dip2px(42), DensityUtils.dip2px(42));
				categoryName.setText(info.getName());
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The event is tagged with the item name. The report call runs only for a
						// non-empty ra_n_model.
						EventTracker.onEvent(getActivity(), "cruise_lineclick", info.getName());
						WebViewUrlUtil.getUrlDistribute(getActivity(), info.getUrl(), false, "", null, false);
						if (!StringUtil.isEmpty(info.getRa_n_model())) {
							UserManager2.getInstance().report(info.getRa_n_model());
						}
					}
				});
				mVgBallArea.addView(view);
			}
			ViewUtils.showView(mVgBallArea);
		} else {
			ViewUtils.goneView(mVgBallArea);
		}
	}

	/** 绑定recArea */
	private void bindRecArea(List<AdverInfo> list) {
		mVgRecArea.removeAllViews();
		if (!CollectionUtil.isEmpty(list)) {
			for (int i = 0; i < CollectionUtil.size(list); i++) {
				final AdverInfo info = list.get(i);
				QaTextView qaTextView = new QaTextView(getActivity());
				qaTextView.setPadding(0, DensityUtils.dip2px(6), 0, DensityUtils.dip2px(6));
				qaTextView.setText(info.getName());
				qaTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				qaTextView.setTextColor(QyerApplication.getAppResources().getColor(R.color.ql_gray_trans_80));
				qaTextView.setBackgroundDrawable(QyerApplication.getAppResources().getDrawable(R.drawable.bg_circle_rect_black6));
				qaTextView.setGravity(Gravity.CENTER);
				qaTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EventTracker.onEvent(getActivity(), "cruise_destinationclick", info.getName());
						WebViewUrlUtil.getUrlDistribute(getActivity(), info.getUrl(), false, "", null, false);
						if (!StringUtil.isEmpty(info.getRa_n_model())) {
							UserManager2.getInstance().report(info.getRa_n_model());
						}

					}
				});
				// Each chip asks for MATCH_PARENT width and 26dp height; how the cells are placed
				// is up to HomeAutoChangeLineViewGroup.
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(26));
				mVgRecArea.addView(qaTextView, layoutParams);
			}
			ViewUtils.showView(mVgRecArea);
		} else {
			ViewUtils.goneView(mVgRecArea);
		}
	}

	private void bindTopicSales(List<HomeViewPagerBean> list) {
		if (CollectionUtil.isEmpty(list)) {
			ViewUtils.goneView(mFlTopicSalesContainer);
		} else {
			ViewUtils.showView(mFlTopicSalesContainer);
			// As with the banner, the container is cleared and a new widget is added on every call.
			mFlTopicSalesContainer.removeAllViews();
			// Unlike the banner, this widget is not kept in a field and gets no lifecycle calls.
			TopicSalesWidget topicSalesWidget = new TopicSalesWidget(getActivity());
			topicSalesWidget.setData(list);
			mFlTopicSalesContainer.addView(topicSalesWidget.getContentView());
		}
	}

	/** 绑定rv熱門郵輪公司 */
	private void bindCompanies(final List<AdverInfo> list) {
		// An empty list leaves the recycler view and its last adapter as they were, whereas the
		// other sections hide.
		if (!CollectionUtil.isEmpty(list)) {
			// A new layout manager and a new adapter are set on every non-empty bind.
			mRvCruiseCompany.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.HORIZONTAL, false));
			CruiseCompanyAdapter cruiseCompanyAdapter = new CruiseCompanyAdapter();
			cruiseCompanyAdapter.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(int position, View view) {
					// position indexes the list captured at bind time, which is also the adapter's
					// data.
					if (!StringUtil.isEmpty(list.get(position).getRa_n_model())) {
						UserManager2.getInstance().report(list.get(position).getRa_n_model());
					}
					// Unlike the link groups, this event is tagged with the url rather than the
					// name.
					EventTracker.onEvent(getActivity(), "cruise_companyclick", list.get(position).getUrl());
					WebViewUrlUtil.getUrlDistribute(getActivity(), list.get(position).getUrl(), false, "", null, false);
				}
			});
			mRvCruiseCompany.setAdapter(cruiseCompanyAdapter);
			cruiseCompanyAdapter.setData(list);
			cruiseCompanyAdapter.notifyDataSetChanged();
		}
	}
}
