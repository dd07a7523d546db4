/*
 * Shows a looping, auto-scrolling banner whose height is the screen width divided by a fixed
 * ratio. onCreateView finds the views and wires the pager, adapter and indicator once;
 * invalidateBanner later only swaps the slide list. Auto-scroll runs between onResume and onPause
 * and pauses while a finger is on a slide. Slide clicks go to an optional listener set with
 * setOnPagerClickListener.
 */
package com.torbelio.android.jinnang.activity.deal.category;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.rentalor.view.autoscrollviewpager.BaseBannerSlide;
import com.rentalor.view.pageindicator.IconPageIndicator;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.main.HomeBannerPagerAdapter;

import java.util.List;

public class CommonBannerWidget<T extends BaseBannerSlide> extends ExLayoutWidget {

	/**
	 * Width-to-height ratio; it must be set before initViewPager, which divides by it.
	 */
	private float mAspecRatio;

	private RelativeLayout mRlSlide;
	private AutoScrollViewPager mViewPager;
	private IconPageIndicator mIndicator;
	private HomeBannerPagerAdapter<T> mBannerViewPagerAdapter;
	/**
	 * Optional and checked at click time; set through setOnPagerClickListener.
	 */
	private onPagerAdapterClickListener mOnPagerClickListener;

	public interface onPagerAdapterClickListener {
		public void onPagerAdapterClick(int position, View v);
	}

	public CommonBannerWidget(Activity activity, float aspectRatio) {
		super(activity, aspectRatio);
	}

	@Override
	protected View onCreateView(Activity activity, Object... args) {
		View view = ViewUtil.inflateLayout(R.layout.view_category_common_banner, null);
		mRlSlide = (RelativeLayout) view.findViewById(R.id.rlSlide);
		mViewPager = (AutoScrollViewPager) view.findViewById(R.id.viewPager);
		mIndicator = (IconPageIndicator) view.findViewById(R.id.viewIndicator);
		// args[0] must be a Float; it is unboxed here before initViewPager uses it.
		mAspecRatio = (Float) args[0];
		initViewPager();

		return view;
	}

	@Override
	public void onResume() {
		mViewPager.startAutoScroll();
	}

	@Override
	public void onPause() {
		mViewPager.stopAutoScroll();

	}

	private void initViewPager() {
		// ViewPager's height
		int height = (int) (DeviceUtil.getScreenWidth() / mAspecRatio);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		mViewPager.setLayoutParams(params);

		mBannerViewPagerAdapter = new HomeBannerPagerAdapter<T>(mAspecRatio);
		mBannerViewPagerAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
			@Override
			public void onItemViewClick(int position, View v) {
				if (mOnPagerClickListener != null) {
					mOnPagerClickListener.onPagerAdapterClick(position, v);
				} else {
					BaseBannerSlide item = (BaseBannerSlide) mBannerViewPagerAdapter.getItem(position);
				}
			}
		});
		// Stops auto-scroll on down or move and restarts it on up or cancel, so a slide does not
		// change under the finger. Returning false leaves the event unconsumed, so paging and
		// clicks still work.
		mBannerViewPagerAdapter.setOnViewTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
					case MotionEvent.ACTION_DOWN:
						mViewPager.stopAutoScroll();
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						mViewPager.startAutoScroll();
						break;
					default:
						break;
				}
				return false;
			}
		});

		ViewUtil.setViewPagerScrollDuration(mViewPager, 800);
		mViewPager.setInterval(3000);
		// Cycling lets the pager wrap from the last slide back to the first.
		mViewPager.setCycle(true);
		mViewPager.setAdapter(mBannerViewPagerAdapter);
		mIndicator.setIndicatorSpace(DensityUtil.dip2px(7));
		// Bound after the adapter is set, so the indicator can read the page count.
		mIndicator.setViewPager(mViewPager);
	}

	/**
	 * Null or empty input hides the whole slide area and returns without restarting auto-scroll.
	 * Otherwise the data is replaced, the indicator refreshed and auto-scroll started; the
	 * indicator is hidden when there is exactly one slide.
	 */
	public void invalidateBanner(List<T> bannerList) {
		if (CollectionUtil.isEmpty(bannerList)) {
			ViewUtil.goneView(mRlSlide);
			return;
		} else {
			ViewUtil.showView(mRlSlide);
		}

		mBannerViewPagerAdapter.setData(bannerList);
		mBannerViewPagerAdapter.notifyDataSetChanged();
		// Refreshed after the adapter, so the dots match the new slide count.
		mIndicator.notifyDataSetChanged();
		mViewPager.startAutoScroll();
		if (mBannerViewPagerAdapter.getCount() == 1) {
			ViewUtil.goneView(mIndicator);
		} else {
			ViewUtil.showView(mIndicator);
		}
	}

	public void setOnPagerClickListener(onPagerAdapterClickListener pagerAdapterClickListener) {
		mOnPagerClickListener = pagerAdapterClickListener;
	}

}
