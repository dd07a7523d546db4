/*
 * bindData fills four containers from one result: the banner, the area tabs, the category icons
 * and the hot topics. Each section is built only when its data is present, and views are appended
 * without clearing the containers. The banner is kept in a field so that onResume and onPause can
 * start and stop its auto-scroll. mResumed lets a banner built after onResume start scrolling at
 * once.
 */
package com.torbelio.android.lastminute.activity.category;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rentalor.util.CollectionUtil;
import com.rentalor.view.QaTextView;
import com.rentalor.widget.BaseWidget;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.bean.category.CityFunDestinationBlock;
import com.torbelio.android.lastminute.bean.category.CityFunResult;
import com.torbelio.android.lastminute.bean.main.AdverInfo;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lastminute.view.HomeAutoChangeLineViewGroup;

/**
 * The city fun page's header: the banner, the destination tabs (a place opens the city fun deals there), the
 * category icons and the hot topics.
 */
public class CityFunHeaderWidget extends BaseWidget {

	private FrameLayout					mFlBanner;
	private FrameLayout					mFlAreaTabs;
	private HomeAutoChangeLineViewGroup	mVgGears;
	private FrameLayout					mFlTopics;
	private BannerWidget				bannerWidget;
	/**
	 * Tracks the lifecycle so that a banner created later knows whether to start scrolling.
	 */
	private boolean						mResumed;

	public CityFunHeaderWidget(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... args) {
		View view = View.inflate(activity, R.layout.view_cityfun_header, null);
		mFlBanner = (FrameLayout) view.findViewById(R.id.flBanner);
		mFlAreaTabs = (FrameLayout) view.findViewById(R.id.flAreaTabs);
		mVgGears = (HomeAutoChangeLineViewGroup) view.findViewById(R.id.vgCategoryTop);
		mFlTopics = (FrameLayout) view.findViewById(R.id.flTopicSalesContainer);
		return view;
	}

	public void bindData(CityFunResult result) {
		// Without slide data, bannerWidget stays null and the lifecycle methods skip it.
		if (result.getHead_slide() != null && !CollectionUtil.isEmpty(result.getHead_slide().getSlide_data())) {
			bannerWidget = new BannerWidget(getActivity());
			bannerWidget.setData(result.getHead_slide().getSlide_data());
			mFlBanner.addView(bannerWidget.getContentView());
			// If data arrives after onResume has already run, the banner starts scrolling here
			// instead.
			if (mResumed) {
				bannerWidget.onResume();
			}
		}
		if (!CollectionUtil.isEmpty(result.getBar())) {
			AreaTabsWidget areaTabs = new AreaTabsWidget(getActivity(), new AreaTabsWidget.OnAreaTabClickListener() {
				@Override
				public void onAreaTabClick(int position, View tabView, CityFunDestinationBlock item) {
					// Opens the deal list with fixed category values and the tapped place's
					// country id, city id and name. The remaining filters are empty.
					DealListActivity.startWithFilters(getActivity(), "180", "全部玩乐", item.getCountry_id(), "", item.getCity_id(), item.getName(), "", "");
				}
			});
			areaTabs.setDestinationBars(result.getBar());
			mFlAreaTabs.addView(areaTabs.getContentView());
		}
		// A null gears list skips the loop; each gear becomes one icon item.
		for (int i = 0; result.getGears() != null && i < result.getGears().size(); i++) {
			final AdverInfo gear = result.getGears().get(i);
			View item = View.inflate(getActivity(), R.layout.item_cityfun_category, null);
			FrescoUtil.displayDraweeViewFromNet((SimpleDraweeView) item.findViewById(R.id.category_icon), gear.getCover());
			((QaTextView) item.findViewById(R.id.category_name)).setText(gear.getName());
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The gear's url is routed the same way as a banner picture's link.
					WebViewUrlUtil.getUrlDistribute(getActivity(), gear.getUrl(), false, "", null, false);
				}
			});
			mVgGears.addView(item);
		}
		// The topics section is built only when hot topics are present.
		if (!CollectionUtil.isEmpty(result.getHot_topic())) {
			TopicSalesWidget topics = new TopicSalesWidget(getActivity());
			topics.setData(result.getHot_topic());
			mFlTopics.addView(topics.getContentView());
		}
	}

	@Override
	public void onResume() {
		// Recorded before the banner check so that a banner created later still starts scrolling.
		mResumed = true;
		if (bannerWidget != null) {
			bannerWidget.onResume();
		}
	}

	@Override
	public void onPause() {
		// Cleared so that a banner bound while paused does not start scrolling.
		mResumed = false;
		if (bannerWidget != null) {
			bannerWidget.onPause();
		}
	}
}
