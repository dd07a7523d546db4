/*
 * Shows a titled block of hot-area items split into ViewPager pages, each page a GridView. The
 * constructor fixes the column count (the gridViewRows argument), the items per page and a
 * per-item height taken from the screen width. invalidateContents then sizes the pager, splits the
 * list into pages and binds the indicator. Item clicks reach an optional listener or fall back to
 * a toast of the item's title, and the "all areas" text has its own callback.
 */
package com.torbelio.android.jinnang.activity.deal.category;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.rentalor.view.pageindicator.IconPageIndicator;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.deal.HotAreaGridAdapter;
import com.torbelio.android.jinnang.adapter.deal.HotAreaPagerAdapter;
import com.torbelio.android.jinnang.bean.deal.category.HotAreaProvider;
import com.torbelio.android.jinnang.view.QaBoldTextView;
import com.torbelio.android.jinnang.view.QaTextView;

import java.util.ArrayList;
import java.util.List;

public class CommonHotAreaWidget<T extends HotAreaProvider> extends ExLayoutWidget {

	/**
	 * Raw type; set through setOnGridItemClickListener and may be null.
	 */
	private OnGridItemClickListener mListener;

	private RelativeLayout mRlHotCatoryDes;
	private AutoScrollViewPager mViewPager;
	private IconPageIndicator mIndicator;
	private QaTextView mTvAllArea;

	/**
	 * Height of one grid item, computed once in the constructor from the screen width.
	 */
	private int mItemHeight = 0;

	/**
	 * Passed to setNumColumns and used as the per-line divisor, so it counts items per row.
	 */
	private int mGridViewRows = 0;
	/**
	 * Items per page; it is a divisor in getViewPagerData, so it must not be 0.
	 */
	private int mNumPerPager = 0;

	interface OnGridItemClickListener<T> {
		public void onGridItemClick(int postion, View v, T t);

		public void onTvAllClick(View v);
	}

	public CommonHotAreaWidget(Activity activity, int gridViewRows, int numPerPager, String title) {
		super(activity, title);
		mGridViewRows = gridViewRows;
		mNumPerPager = numPerPager;
		// Screen width minus 10dp on each side and 10dp between columns, divided by the column
		// count and then by 1.58. For example, with 1080 px and dip2px(10) = 30 and 4 columns:
		// 1080 - 60 - 90 = 930; 930 / 4 = 232 in integer division; 232 / 1.58 ≈ 146.8, truncated
		// to 146.
		mItemHeight = (int) ((DeviceUtil.getScreenWidth() - DensityUtil.dip2px(10) * 2 - DensityUtil.dip2px(10)
				* (mGridViewRows - 1))
				/ mGridViewRows / 1.58);
	}

	@Override
	protected View onCreateView(Activity activity, Object... args) {
		View view = ViewUtil.inflateLayout(R.layout.view_categoty_common_hot_area, null);

		mRlHotCatoryDes = (RelativeLayout) view.findViewById(R.id.rlHotCategotyDes);
		mViewPager = (AutoScrollViewPager) view.findViewById(R.id.view_pager);
		mIndicator = (IconPageIndicator) view.findViewById(R.id.viewIndicator);

		mTvAllArea = (QaTextView) view.findViewById(R.id.tvAllArea);
		mTvAllArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onTvAllClick(v);
				}
			}
		});

		QaBoldTextView tvHotCategoryTitle = (QaBoldTextView) view.findViewById(R.id.tvHotCategoryTitle);
		// args[0] must not be null, since toString is called on it; an empty title hides the title
		// view.
		String title = args[0].toString();
		if (TextUtil.isEmpty(title)) {
			ViewUtil.goneView(tvHotCategoryTitle);
		} else {
			tvHotCategoryTitle.setText(title);
		}

		return view;
	}

	public void hideAllAreaButton() {
		ViewUtil.goneView(mTvAllArea);
	}

	/**
	 * Null or empty input hides the block. Each call builds a new pager adapter and new page
	 * grids.
	 */
	public void invalidateContents(List<T> categorys) {
		if (CollectionUtil.isEmpty(categorys)) {
			ViewUtil.goneView(mRlHotCatoryDes);
			return;
		}
		ViewUtil.showView(mRlHotCatoryDes);

		//set ViewPager height
		setCategoryHeight(categorys);

		//ViewPager items
		HotAreaPagerAdapter mHActivityPagerAdapter = new HotAreaPagerAdapter();
		mViewPager.setAdapter(mHActivityPagerAdapter);
		List<GridView> datas = getViewPagerData(categorys);
		mHActivityPagerAdapter.setData(datas);
		mHActivityPagerAdapter.notifyDataSetChanged();
		// Bound after the adapter is set, so the indicator sees the new pages.
		mIndicator.setViewPager(mViewPager);

		mIndicator.setIndicatorSpace(DensityUtil.dip2px(6));
		mIndicator.notifyDataSetChanged();

		// The indicator shows only when there is more than one page.
		if (mHActivityPagerAdapter.getCount() > 1) {
			ViewUtil.showView(mIndicator);
		} else {
			ViewUtil.goneView(mIndicator);
		}
	}

	public void setOnGridItemClickListener(OnGridItemClickListener<T> listener) {
		mListener = listener;
	}

	/**
	 * ViewPager's height
	 */
	private void setCategoryHeight(List<T> categorys) {
		// Lines = ceil(n / columns), capped at the lines one page can hold. For example, 10 items
		// with 4 columns and 8 per page give 13 / 4 = 3, capped at 8 / 4 = 2. The height is then 2
		// item heights + the pager's padding + 1 gap of 10dp.
		int line = (CollectionUtil.size(categorys) + mGridViewRows - 1) / mGridViewRows;
		if (line >= mNumPerPager / mGridViewRows) {
			line = mNumPerPager / mGridViewRows;
		}

		ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
		layoutParams.height = line * mItemHeight + (mViewPager.getPaddingTop() + mViewPager.getPaddingBottom()) + (line - 1) * DensityUtil.dip2px(10);
	}

	/**
	 * ViewPager's data list
	 */
	private List<GridView> getViewPagerData(List<T> categorys) {
		List<GridView> pagerData = new ArrayList<GridView>();
		// Pages = ceil(n / perPage); for example, 10 items at 8 per page give 17 / 8 = 2 pages.
		int size = (CollectionUtil.size(categorys) + mNumPerPager - 1) / mNumPerPager;
		for (int i = 0; i < size; i++) {
			List<T> categoryListbyPostion = getCategoryListbyPostion(categorys, i);
			GridView gridView = getItemGridView();
			// Final so each click callback reads from its own page's adapter; position is the
			// index within that page, not within the whole list.
			final HotAreaGridAdapter gridAdapter = new HotAreaGridAdapter(mGridViewRows);
			gridAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
				@Override
				public void onItemViewClick(int position, View v) {
					T t = (T) gridAdapter.getItem(position);
					if (t != null) {
						if (mListener != null) {
							mListener.onGridItemClick(position, v, t);
						} else {
							// With no listener set, a click only shows a toast of the item's
							// title.
							ToastUtil.showToast(t.getTitle());
						}
					}
				}
			});
			gridAdapter.setData(categoryListbyPostion);
			gridView.setAdapter(gridAdapter);
			pagerData.add(gridView);
		}
		return pagerData;
	}

	/**
	 * get category data by position
	 */
	private List<T> getCategoryListbyPostion(List<T> categorys, int position) {
		List<T> categoryList = new ArrayList<T>();
		try {
			// Page p covers indices p*per up to (p+1)*per - 1. For example, page 1 at 8 per page
			// asks for 8..15, but a list of 10 stops after 9.
			for (int i = mNumPerPager * position; i < mNumPerPager * (position + 1); i++) {
				categoryList.add(categorys.get(i));
			}
		} catch (Exception ignored) {
			// the last page may hold fewer items
		}
		return categoryList;
	}

	private GridView getItemGridView() {
		GridView gridView = new GridView(QaApplication.getContext());
		gridView.setGravity(Gravity.CENTER);
		gridView.setNumColumns(mGridViewRows);
		gridView.setHorizontalSpacing(DensityUtil.dip2px(10));
		gridView.setVerticalSpacing(DensityUtil.dip2px(10));
		gridView.setBackgroundColor(QaApplication.getContext().getResources().getColor(R.color.white_normal));
		// No vertical padding here; setCategoryHeight counts the pager's own top and bottom
		// padding, plus 10dp per gap that matches the vertical spacing set above.
		gridView.setPadding(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
		gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return gridView;
	}

}
