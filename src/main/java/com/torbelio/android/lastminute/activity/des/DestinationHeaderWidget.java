/*
 * Builds the header of a destination page: a cover image, Chinese and English names, a row of
 * category tiles, a paged grid of cities and two rows of local items, plus a filter bar.
 * onCreateView inflates the layout and binds every field, so invalidateCotentView only works after
 * the view has been created. invalidateCitysViewPager sets mIsCountryType, and invalidateLocals
 * reads it, so the local rows appear only when there is no city pager. Taps on the four filter
 * buttons go to callbackWidgetViewClickListener, while taps on tiles open their URL and log an
 * analytics event.
 */
package com.torbelio.android.lastminute.activity.des;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaBoldTextView;
import com.rentalor.view.QaTextView;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.rentalor.view.pageindicator.IconPageIndicator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.adapter.destination.DesCitysPagerAdapter;
import com.torbelio.android.lastminute.adapter.destination.DesTouristCitysAdpater;
import com.torbelio.android.lastminute.bean.destination.DesCityInfo;
import com.torbelio.android.lastminute.bean.destination.DesCountryCityResult;
import com.torbelio.android.lastminute.bean.destination.DesCountryCommonBean;
import com.torbelio.android.lastminute.database.DestinationDatabaseUtil;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.QaDimenConstant;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lastminute.view.AutoChangeLineViewGroup;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;

public class DestinationHeaderWidget extends ExLayoutWidget implements QaDimenConstant, View.OnClickListener {

	private SimpleDraweeView	mIvHeaderCover;
	private QaBoldTextView		mBtvNameCn;
	private QaTextView			mTvNameEn;
	private FrameLayout			mFlFilter;
	/**
	 * Pixel height of one city grid page, computed on the first getItemGridView call and reused
	 * for every page and for the pager itself.
	 */
	private int					mGridViewHeight;

	private AutoChangeLineViewGroup mViewGroupCategory;

	private RelativeLayout mRlCountry;
	private AutoScrollViewPager mViewpager;
	private IconPageIndicator mIndicator;
	private RelativeLayout mRlCity;
	private AutoChangeLineViewGroup mVgLocal1;
	private AutoChangeLineViewGroup mVgLocal2;

	private boolean mIsCountryType;// 判断当前是国家还是城市，true为国家，false为城市
	/**
	 * One page holds six cities, which fills the three-column, two-row grid.
	 */
	private final int CITYS_PER_PAGER = 6;
	/**
	 * Chooses which analytics event name a category tap logs.
	 */
	private boolean mIsCountry;

	protected DestinationHeaderWidget(Activity activity, boolean isCountry) {
		super(activity);
		mIsCountry = isCountry;
	}

	@Override
	protected View onCreateView(Activity activity, Object... params) {
		View view = ViewUtil.inflateLayout(R.layout.view_des_common_header, null);

		mIvHeaderCover = (SimpleDraweeView) view.findViewById(R.id.ivHeaderCover);
		mBtvNameCn = (QaBoldTextView) view.findViewById(R.id.tvNameCn);
		mTvNameEn = (QaTextView) view.findViewById(R.id.tvNameEn);
		mViewGroupCategory = (AutoChangeLineViewGroup) view.findViewById(R.id.llCategory);
		mFlFilter = (FrameLayout) view.findViewById(R.id.flFilter);

		mRlCountry = (RelativeLayout) view.findViewById(R.id.rlCountry);
		mViewpager = (AutoScrollViewPager) view.findViewById(R.id.view_pager);
		mIndicator = (IconPageIndicator) view.findViewById(R.id.viewIndicator);

		mRlCity = (RelativeLayout) view.findViewById(R.id.rlCity);
		mVgLocal1 = (AutoChangeLineViewGroup) view.findViewById(R.id.vgLocal1);
		mVgLocal2 = (AutoChangeLineViewGroup) view.findViewById(R.id.vgLocal2);

		initFilterButtons();

		return view;
	}

	private void initFilterButtons() {
		mFlFilter.findViewById(R.id.rlType).setOnClickListener(this);// 分类
		mFlFilter.findViewById(R.id.rlDateFilter).setOnClickListener(this);// 日期
		mFlFilter.findViewById(R.id.rlDepature).setOnClickListener(this);// 出发地
		mFlFilter.findViewById(R.id.rlSort).setOnClickListener(this);// 排序
	}

	/**
	 * The city pager must be built before the locals, because invalidateLocals depends on the flag
	 * that invalidateCitysViewPager sets.
	 */
	public void invalidateCotentView(final DesCountryCityResult result) {
		mIvHeaderCover.setImageURI(FrescoUtil.getUriFromyNetImg(result.getCover()));
		mBtvNameCn.setText(result.getName());
		mTvNameEn.setText(result.getEnname());

		invalidateCategory(result.getPtype_block());
		invalidateCitysViewPager(result.getCity_block());
		invalidateLocals(result.getLocal_block());
	}

	/**
	 * 设置目的地分类
	 * 
	 */
	private void invalidateCategory(List<DesCountryCommonBean> categoryList) {
		// With an empty or null list the category group is hidden and no tiles are added.
		if (CollectionUtil.isEmpty(categoryList) == false) {
			for (int i = 0; i < CollectionUtil.size(categoryList); i++) {
				final DesCountryCommonBean bean = categoryList.get(i);
				View childView = ViewUtil.inflateLayout(R.layout.item_des_category, null);

				final SimpleDraweeView category_icon = (SimpleDraweeView) childView.findViewById(R.id.category_icon);
				final QaTextView name = (QaTextView) childView.findViewById(R.id.category_name);

				// This cast needs the name view's parent in item_des_category to be a
				// LinearLayout, or it throws ClassCastException.
				LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) name.getLayoutParams();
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
					public void onClick(View view) {
						// Each tile captures its own bean, so a tap opens that category's URL and
						// logs its name under the country or city event.
						WebViewUrlUtil.getUrlDistribute(getActivity(), bean.getUrl(),false,"",null,false);
						if(mIsCountry) {
							UmengAgent.onEvent(getActivity(), "DestinationCountryLine1", bean.getName());
						} else {
							UmengAgent.onEvent(getActivity(), "DestinationCityLine1", bean.getName());
						}
					}
				});
				mViewGroupCategory.addView(childView);
			}
		} else {
			ViewUtil.goneView(mViewGroupCategory);
		}
	}

	/**
	 * 国家下的城市数据
	 * 
	 */
	private void invalidateCitysViewPager(List<DesCityInfo> citysList) {
		if (CollectionUtil.isEmpty(citysList)) {
			ViewUtil.goneView(mRlCountry);
			mIsCountryType = false;
		} else {
			mIsCountryType = true;
			ViewUtil.showView(mRlCountry);

			List<GridView> pagerAdapterData = new ArrayList<GridView>();
			// Rounds up to whole pages, so 13 cities give (13 + 5) / 6 = 3 pages.
			int pagerAdapterSize = (CollectionUtil.size(citysList) + CITYS_PER_PAGER - 1) / CITYS_PER_PAGER;
			// A single row is used only for one page of at most three cities; 3 cities give 1 row
			// and 4 give 2.
			int gridRows = (pagerAdapterSize == 1 && CollectionUtil.size(citysList) <= CITYS_PER_PAGER / 2) ? 1 : 2;
			for (int i = 0; i < pagerAdapterSize; i++) {
				// The end index is capped at the list size, so page 3 of 13 cities spans indices
				// 12 to 13. subList returns a view backed by citysList.
				List<DesCityInfo> templist = citysList.subList(i * CITYS_PER_PAGER, (i + 1) * CITYS_PER_PAGER < CollectionUtil.size(citysList) ? (i + 1) * CITYS_PER_PAGER : CollectionUtil.size(citysList));

				// The first call here fixes mGridViewHeight using this gridRows value.
				GridView gridView = getItemGridView(gridRows);

				final DesTouristCitysAdpater adpater = new DesTouristCitysAdpater();
				adpater.setData(templist);
				adpater.setOnItemViewClickListener(new OnItemViewClickListener() {

					@Override
					public void onItemViewClick(int position, View view) {
						// The position is relative to this page's adapter, so the lookup reads
						// from that page's slice of cities.
						DesCityInfo info = adpater.getItem(position);
						if(info != null) {
							UmengAgent.onEvent(DestinationHeaderWidget.this.getActivity(), "DestinationCountryCity", info.getName());
							DestinationDatabaseUtil.getInstance().jumpMatchWhiteName(getActivity(), "", info.getId(), info.getName(), "");
						}
					}
				});
				gridView.setAdapter(adpater);
				adpater.notifyDataSetChanged();

				pagerAdapterData.add(gridView);
			}

			final DesCitysPagerAdapter pagerAdapter = new DesCitysPagerAdapter();
			pagerAdapter.setData(pagerAdapterData);
			mViewpager.setAdapter(pagerAdapter);
			// This runs after the loop, so that mGridViewHeight has already been computed by
			// getItemGridView.
			mViewpager.getLayoutParams().height = mGridViewHeight;
			pagerAdapter.notifyDataSetChanged();

			mIndicator.setViewPager(mViewpager);
			mIndicator.setIndicatorSpace(DP_1_PX * 5);
			mIndicator.notifyDataSetChanged();

			// With only one page, the indicator dots would serve no purpose, so they are hidden.
			if (pagerAdapter.getLoopCount() == 1) {
				ViewUtil.hideView(mIndicator);
			}

		}
	}

	/**
	 * 地点数据
	 * 
	 */
	private void invalidateLocals(List<DesCountryCommonBean> localList) {
		// Local rows are shown only when the list is non-empty and no city pager was built.
		// Otherwise the block is gone and the flag is set back to true.
		if (!CollectionUtil.isEmpty(localList) && mIsCountryType == false) {
			mIsCountryType = false;
			ViewUtil.showView(mRlCity);
			List<DesCountryCommonBean> local1 = new ArrayList<DesCountryCommonBean>();
			List<DesCountryCommonBean> local2 = new ArrayList<DesCountryCommonBean>();

			for (int i = 0; i < CollectionUtil.size(localList); i++) {
				// The first two items go to the first row and the rest go to the second, so 5
				// locals split into 2 and 3.
				if (i < 2) {
					local1.add(localList.get(i));
				} else {
					local2.add(localList.get(i));
				}
			}

			for (int j = 0; j < CollectionUtil.size(local1); j++) {
				mVgLocal1.addView(getLocalChildView(local1.get(j)));
			}

			for (int k = 0; k < CollectionUtil.size(local2); k++) {
				mVgLocal2.addView(getLocalChildView(local2.get(k)));
			}
		} else {
			ViewUtil.goneView(mRlCity);
			mIsCountryType = true;
		}
	}

	private View getLocalChildView(final DesCountryCommonBean bean) {
		View childView = ViewUtil.inflateLayout(R.layout.view_des_local_item, null);
		SimpleDraweeView ivCover = (SimpleDraweeView) childView.findViewById(R.id.aivCover);
		ivCover.setImageURI(FrescoUtil.getUriFromyNetImg(bean.getCover()));
		childView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				WebViewUrlUtil.getUrlDistribute(getActivity(), bean.getUrl(),false,"",null,false);
				UmengAgent.onEvent(getActivity(), "DestinationCityLocal", bean.getName());
			}
		});
		return childView;
	}

	private GridView getItemGridView(int gridRows) {
		if (mGridViewHeight == 0) {
			// The height is the item height times the rows, plus 10dp for each gap between rows.
			// For example, with a 100px item, DP_1_PX of 3 and two rows, that is 200 + 30 = 230px.
			// Because it is only set while zero, later grids keep the first row count.
			mGridViewHeight = getGridViewItemHeight() * gridRows + DP_1_PX * 10 * (gridRows - 1);
		}
		GridView gridView = new GridView(getActivity());
		gridView.setGravity(Gravity.CENTER);
		// Three columns combined with two rows give the CITYS_PER_PAGER slots on each page.
		gridView.setNumColumns(3);
		gridView.setHorizontalSpacing(DP_1_PX * 10);
		gridView.setVerticalSpacing(DP_1_PX * 10);
		gridView.setBackgroundColor(Color.TRANSPARENT);
		gridView.setPadding(DP_1_PX * 10, 0, DP_1_PX * 10, 0);

		// Every grid takes the shared height so that all pages match the pager height.
		gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mGridViewHeight));

		LogMgr.w("GridViewGridViewGridView", gridView.getHeight() + "==param.height===" + gridView.getLayoutParams().height);
		return gridView;
	}

	/**
	 * 测量城市条目布局的高度
	 * 
	 * @return 条目测量后的高度
	 */
	private int getGridViewItemHeight() {
		View view = ViewUtil.inflateLayout(R.layout.view_des_city_item, null);
		// A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so the item is measured at its
		// natural height without parent limits.
		view.measure(0, 0);
		LogMgr.w("getGridViewItemHeight", view.getMeasuredHeight() + "");
		return view.getMeasuredHeight();
	}

	/**
	 * Exposes the filter bar so the host can position it or reuse it.
	 */
	public FrameLayout getFlFilter() {
		return mFlFilter;
	}

	@Override
	public void onClick(View v) {
		// Only the four filter ids are forwarded to the widget click callback, and other ids are
		// ignored.
		switch (v.getId()) {
			case R.id.rlSort:// 默认排序
			case R.id.rlType:// 默认分类
			case R.id.rlDepature:// 全国出发
			case R.id.rlDateFilter:// 日期筛选
				callbackWidgetViewClickListener(v);
				break;
		}
	}
}
