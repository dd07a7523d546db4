package com.torbelio.android.lastminute.activity.category;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rentalor.util.DeviceUtil;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.rentalor.view.pageindicator.IconPageIndicator;
import com.rentalor.widget.BaseWidget;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.adapter.pager.ViewPagerAdapter;
import com.torbelio.android.lastminute.bean.main.AdverInfo;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The head banner of a channel page: one picture a page, turning by itself while the page shows; a tap opens the
 * picture's link.
 */
public class BannerWidget extends BaseWidget {

	private AutoScrollViewPager	mViewPager;
	private IconPageIndicator	mIndicator;

	public BannerWidget(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... args) {
		View view = View.inflate(activity, R.layout.view_channel_banner, null);
		mViewPager = (AutoScrollViewPager) view.findViewById(R.id.viewpager);
		mIndicator = (IconPageIndicator) view.findViewById(R.id.viewIndicator);
		// Half as high as the screen is wide.
		mViewPager.setLayoutParams(new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.getScreenWidth() / 2));
		return view;
	}

	public void setData(List<AdverInfo> ads) {
		List<View> pages = new ArrayList<>();
		for (final AdverInfo ad : ads) {
			SimpleDraweeView image = new SimpleDraweeView(getActivity());
			FrescoUtil.displayDraweeViewFromNet(image, ad.getCover());
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					WebViewUrlUtil.getUrlDistribute(getActivity(), ad.getUrl(), false, "", null, false);
				}
			});
			pages.add(image);
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter();
		adapter.setIndicatorIconResId(R.drawable.selector_home_vpi);
		adapter.setViews(pages);
		mViewPager.setAdapter(adapter);
		mIndicator.setViewPager(mViewPager);
		mIndicator.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
	}

	/** The same as setData, under the name the flight and hotel header calls. */
	public void setSlideData(List<AdverInfo> ads) {
		setData(ads);
	}

	/** The banner as the page adds it. */
	public View getView() {
		return getContentView();
	}

	@Override
	public void onResume() {
		mViewPager.startAutoScroll();
	}

	@Override
	public void onPause() {
		mViewPager.stopAutoScroll();
	}

	public void resume() {
		onResume();
	}

	public void pause() {
		onPause();
	}
}
