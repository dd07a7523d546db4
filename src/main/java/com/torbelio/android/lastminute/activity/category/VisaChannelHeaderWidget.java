/*
 * Builds the visa channel header: an auto-scrolling banner pager with a page indicator, plus a
 * wrapping grid of hot destinations. onCreateView sizes the tile images and sets up the pager.
 * invalidateContentView then fills the pager with slides that have an image URL and fills the grid
 * with one tile per destination. Auto-scroll stops on pause and on touch, and starts again on
 * resume and on touch release. Clicks on the two fixed views are passed to the widget's click
 * callback. Banner and tile clicks store the item's ra_n_model when present, log an analytics
 * event and open the target screen.
 */
package com.torbelio.android.lastminute.activity.category;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.RaUtils;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.rentalor.view.pageindicator.IconPageIndicator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.main.MainEventsDispatchUtil;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.adapter.category.VisaChannelPagerAdapter;
import com.torbelio.android.lastminute.bean.category.VisaChannelBean;
import com.torbelio.android.lastminute.bean.category.VisaChannelCountryOrCity;
import com.torbelio.android.lastminute.bean.main.HomeViewPagerBean;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.QaDimenConstant;
import com.torbelio.android.lastminute.view.AutoChangeLineViewGroup;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 签证频道 滚动图和热门区域
 */
public class VisaChannelHeaderWidget extends ExLayoutWidget implements QaDimenConstant {
	public VisaChannelHeaderWidget(Activity pActivity) {
		super(pActivity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... pArgsObjs) {
		View mView = View.inflate(activity, R.layout.act_visa_channel_header, null);

		mFlVisaHeader = (RelativeLayout) mView.findViewById(R.id.flVisaHeader);//	等比viewpager
		mViewpager = (AutoScrollViewPager) mView.findViewById(R.id.vpVisaHeader);
		mIndicator = (IconPageIndicator) mView.findViewById(R.id.viewIndicator);
		mVgHotArea = (AutoChangeLineViewGroup) mView.findViewById(R.id.vgHotArea);//	热门区域（自动换行）

		// The host's widget click listener decides what happens, whether for this view or the
		// search row below.
		mView.findViewById(R.id.tvAllCountryArea).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callbackWidgetViewClickListener(v);
			}
		});

		mView.findViewById(R.id.rlClickToSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callbackWidgetViewClickListener(v);
			}
		});

		//热门的imageview宽高比为3比2
		int mImageWidth = (DeviceUtil.getScreenWidth() - DP_1_PX * 2 * 30 - DP_1_PX * 40) / 3;
		// The tile width is the screen width minus 60 and 40 DP_1_PX, split over three columns;
		// dividing by 1.5 gives a 3:2 ratio. For example, a 1080 screen with DP_1_PX of 3 gives
		// (1080 - 180 - 120) / 3 = 260 wide and 173 high.
		imageHeight = (int) (mImageWidth / 1.5);
		// Runs after the container and pager fields are set, because it resizes both.
		initViewpager();
		return mView;
	}

	private AutoChangeLineViewGroup mVgHotArea;
	private RelativeLayout mFlVisaHeader;

	/**
	 * 初始化广告
	 */
	private void initViewpager() {//设置pager宽高
		// The banner height is fixed by the adapter's constant. The same params object is applied
		// to the pager further down.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) VisaChannelPagerAdapter.VIEW_PAGER_IMAGE_HEIGHT);
		mFlVisaHeader.setLayoutParams(lp);

		mPagerAdapter = new VisaChannelPagerAdapter();

		mPagerAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
			@Override
			public void onItemViewClick(int position, View view) {

				HomeViewPagerBean bean = mPagerAdapter.getItem(position);
				// Clicks on a position with no item are ignored.
				if (null == bean) return;

				HomeViewPagerBean slide = mPagerAdapter.getItem(position);
				if (null != slide) {
					// The ra_n_model is stored only when it is non-empty, before the event is
					// logged and the banner action runs.
					if (slide!=null && TextUtil.isNotEmpty(slide.getRa_n_model()) && slide.getRa_n_model().length() > 0) {
						RaUtils.getmRa().storeRaNmodel(slide.getRa_n_model());
					}
					UmengAgent.onEvent(getActivity(), "VisaFocus", "title:" + slide.getTitle() + " id:" + slide.getId());
					MainEventsDispatchUtil.onBannerClick(getActivity(), slide);
				}
			}
		});

		mPagerAdapter.setOnViewTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Down and move pause auto-scroll and up or cancel resume it. Returning false
				// leaves the touch unconsumed so it still reaches the pager and the item click.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						mViewpager.stopAutoScroll();
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						mViewpager.startAutoScroll();
						break;
				}
				return false;
			}
		});

		// 切换速度
		ViewUtil.setViewPagerScrollDuration(mViewpager, 800);
		mViewpager.setLayoutParams(lp);
		// 滚动时间
		mViewpager.setInterval(3000);
		// 循环播放
		mViewpager.setCycle(true);
		mViewpager.setAdapter(mPagerAdapter);
		// 指示器间距
		mIndicator.setIndicatorSpace(DP_1_PX * 5);
	}

	private VisaChannelPagerAdapter mPagerAdapter;
	private AutoScrollViewPager mViewpager;
	private IconPageIndicator mIndicator;

	@Override
	public void onResume() {
		super.onResume();
		// Auto-scroll follows the host lifecycle, starting on resume and stopping in onPause.
		mViewpager.startAutoScroll();
	}

	@Override
	public void onPause() {
		super.onPause();
		mViewpager.stopAutoScroll();
	}

	/**
	 * 刷新滚动图和热门区域
	 *
	 * @param result
	 */
	public void invalidateContentView(VisaChannelBean result) {

		// The banner is refreshed first, then the hot destination grid.
		invalidateViewPager(result.getSlide());
		invalidateViewGroup(result.getDestination());
	}

	private void invalidateViewPager(List<HomeViewPagerBean> list) {
		List<HomeViewPagerBean> tempList = new ArrayList<>();
		for (int i = 0; i < CollectionUtil.size(list); i++) {
			HomeViewPagerBean bean = list.get(i);
			// Slides that are null or have an empty image URL are dropped, so the adapter only
			// receives displayable banners.
			if (null == bean || TextUtil.isEmpty(bean.getImgUrl())) continue;
			tempList.add(bean);
		}
		mPagerAdapter.setData(tempList);
		mPagerAdapter.notifyDataSetChanged();
		// The indicator is rebound after the data changes so it reads the new page count.
		mIndicator.setViewPager(mViewpager);
		mIndicator.notifyDataSetChanged();
		// The indicator is hidden when the adapter reports a loop count of 1.
		if (mPagerAdapter.getLoopCount() == 1) {
			ViewUtil.hideView(mIndicator);
		} else {
			mIndicator.setVisibility(View.VISIBLE);
		}
	}

	private void setCategoryHeight(List<VisaChannelCountryOrCity> result) {
		View aRootView = ViewUtil.inflateLayout(R.layout.item_visa_hot_area, null);
		View mIconView = aRootView.findViewById(R.id.category_icon);
		ViewGroup.LayoutParams lpICon = mIconView.getLayoutParams();
		lpICon.height = imageHeight;

		// Both measure specs of 0 mean UNSPECIFIED, so the sample tile reports its natural height
		// with the computed image height.
		aRootView.measure(0, 0);
		// Rows are rounded up over three columns. For example, 7 items give (7 + 2) / 3 = 3 rows,
		// and a height of 3 tile heights plus 2 gaps of 23 DP_1_PX.
		int count = (CollectionUtil.size(result) + 2) / 3;
		mVgHotArea.getLayoutParams().height = aRootView.getMeasuredHeight() * count + (count - 1) * DP_1_PX * 23;
	}

	private int imageHeight;

	/**
	 * 自动换行布局
	 *
	 * @param result
	 */
	private void invalidateViewGroup(List<VisaChannelCountryOrCity> result) {
		// Old tiles are cleared first so repeated refreshes do not stack duplicates.
		mVgHotArea.removeAllViews();
		setCategoryHeight(result);
		for (int i = 0; i < CollectionUtil.size(result); i++) {
			final VisaChannelCountryOrCity info = result.get(i);
			View aRootView = ViewUtil.inflateLayout(R.layout.item_visa_hot_area, null);
			SimpleDraweeView ivIcon = (SimpleDraweeView) aRootView.findViewById(R.id.category_icon);
			ivIcon.getLayoutParams().height = imageHeight;
			ivIcon.setImageURI(FrescoUtil.getUriFromyNetImg(info.getPic()));
			QaTextView tvName = (QaTextView) aRootView.findViewById(R.id.category_name);
			tvName.setText(info.getName());
			aRootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UmengAgent.onEvent(getActivity(), "VisaHotCountry", info.getName());
					if (info!=null && TextUtil.isNotEmpty(info.getRa_n_model()) && info.getRa_n_model().length() > 0) {
						RaUtils.getmRa().storeRaNmodel(info.getRa_n_model());
					}
					// Opens the deal list with a fixed filter id, the visa label, and the country
					// and city ids. The destination name serves as both the country and city
					// label.
					DealListActivity.startWithFilters(getActivity(), "1785", getActivity().getString(R.string.home_visa_label), info.getCountry_id(), info.getName(), info.getCity_id(), info.getName(), "", "");
				}
			});
			mVgHotArea.addView(aRootView);
		}
	}

	/**
	 * 开始广告自动滚动
	 */
	public void startScroll() {
		// Lets the host restart banner scrolling outside the lifecycle callbacks, for example when
		// the header comes back into view.
		mViewpager.startAutoScroll();
	}

	/**
	 * 停止广告自动滚动
	 */
	public void stopScroll() {
		mViewpager.stopAutoScroll();
	}
}
