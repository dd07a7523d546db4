/*
 * Fills a day-by-day header for a point of interest: a swipeable pager of static map images, a dot
 * indicator, and texts for the current day's number, day and description. setDayInfos drops null
 * entries, keeps the rest in dayInfos and builds one map page per entry, so page position and list
 * index match. A swipe refreshes the three texts from the same list and, inside
 * DestinationPoiDetailActivity, passes the page position to showDay. Views are bound when the view
 * is created and unbound on destroy.
 */
package com.torbelio.android.lastminute.activity.des;

import android.app.Activity;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtils;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ViewUtils;
import com.rentalor.view.QaTextView;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.rentalor.view.pageindicator.IconPageIndicator;
import com.rentalor.widget.BaseWidget;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.adapter.pager.ViewPagerAdapter;
import com.torbelio.android.lastminute.bean.destination.DesPoiDayInfo;
import com.torbelio.android.lastminute.utils.FrescoUtil;

import java.util.ArrayList;
import java.util.List;

public class DesPoiDetailHeaderWidget extends BaseWidget {

	@BindView(R.id.viewpager)
	AutoScrollViewPager mViewpager;
	@BindView(R.id.viewIndicator)
	IconPageIndicator	mIndicator;
	@BindView(R.id.rlViewPager)
	RelativeLayout		mRlViewPager;
	@BindView(R.id.tvDay)
	QaTextView			mTvDay;
	@BindView(R.id.tvDescription)
	QaTextView			mTvDescription;
	@BindView(R.id.tvDayNumber)
	QaTextView			mTvDayNumber;

	/**
	 * Holds only non-null entries once setDayInfos has data; the page change callback reads it by
	 * page position.
	 */
	private List<DesPoiDayInfo> dayInfos = new ArrayList<>();

	public DesPoiDetailHeaderWidget(Activity context) {
		super(context);
	}

	@Override
	protected View onCreateView(Activity activity, Object... params) {
		View view = ViewUtils.inflateLayout(R.layout.view_des_poi_detail_header, null);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Binding again yields an Unbinder whose unbind nulls all six view fields, so they must
		// not be used after destroy.
		ButterKnife.bind(this, getContentView()).unbind();
	}

	public void setDayInfos(List<DesPoiDayInfo> dataList) {
		// Filtering first keeps the page count equal to the list size; buildPageViews also skips
		// nulls, so a null left in would shift later pages against dayInfos in onPageSelected.
		List<DesPoiDayInfo> nonNullInfos = new ArrayList<>();
		if (dataList != null) {
			for (DesPoiDayInfo info : dataList) {
				if (info != null) {
					nonNullInfos.add(info);
				}
			}
		}
		// A null or empty list, or one holding only null entries, hides the whole header and
		// leaves earlier state untouched.
		if (CollectionUtil.isEmpty(nonNullInfos)) {
			ViewUtils.goneView(getContentView());
		} else {
			dayInfos = nonNullInfos;

			// The pager opens on page 0, so the texts start from entry 0 before any swipe.
			mTvDayNumber.setText("D1");
			mTvDay.setText(this.dayInfos.get(0).getDay());
			mTvDescription.setText(this.dayInfos.get(0).getInfo());

			ViewPagerAdapter adapter = new ViewPagerAdapter();
			adapter.setIndicatorIconResId(R.drawable.selector_home_vpi);
			adapter.setViews(buildPageViews(dayInfos));
			// Height is screen width divided by 1.3, truncated: 1080 px wide gives 830 px, the
			// same height buildPageViews asks for when resizing each map.
			mViewpager.getLayoutParams().height = (int) (DeviceUtil.getScreenWidth() / 1.3);
			mViewpager.setAdapter(adapter);
			mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					// Position is zero based, so page 0 shows "D1" and page 2 shows "D3".
					mTvDayNumber.setText("D" + (position + 1));
					mTvDay.setText(dayInfos.get(position).getDay());
					mTvDescription.setText(dayInfos.get(position).getInfo());
					if (getActivity() != null && getActivity() instanceof DestinationPoiDetailActivity) {
						((DestinationPoiDetailActivity) getActivity()).showDay(position);
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
			mIndicator.setViewPager(mViewpager);
			mIndicator.setIndicatorSpace(DensityUtils.dip2px(7.0F));// 主要用于调整底部点点的间隔
			mIndicator.notifyDataSetChanged();

			// Dots appear only when there is more than one day to swipe between.
			if (adapter.getCount() > 1) {
				ViewUtils.showView(mIndicator);
			} else {
				ViewUtils.goneView(mIndicator);
			}
		}
	}


	/**
	 * Inflates one page per non-null entry and loads its static map URL resized to screen width by
	 * screen width / 1.3.
	 */
	private List<View> buildPageViews(List<DesPoiDayInfo> dayInfos) {
		List<View> viewList = new ArrayList<>();

		for (int i = 0; i < CollectionUtil.size(dayInfos); i++) {
			if (dayInfos.get(i) == null) {
				continue;
			}
			View rootView = ViewUtils.inflateView(R.layout.item_des_poi_detail_viewpager);

			SimpleDraweeView sdvMap = ButterKnife.findById(rootView, R.id.sdvMap);

			FrescoUtil.resize(sdvMap, dayInfos.get(i).getStatic_map_url(), DeviceUtil.getScreenWidth(),
					(int) (DeviceUtil.getScreenWidth() / 1.3));
			viewList.add(rootView);
		}

		return viewList;
	}
}
