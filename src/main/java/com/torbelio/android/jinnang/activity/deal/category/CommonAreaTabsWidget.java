/*
 * Builds a row of equal-width tabs from a list of area bars, with one four-column grid below it
 * that shows the blocks of the selected tab. invalidateCountries rebuilds the tabs, the grid and
 * its adapter from scratch on every call. The inner tab manager keeps the tab views and the
 * selected index. On each switch it recolours the tabs, resizes the grid container and swaps the
 * adapter's data. Grid item clicks go to the listener given in the constructor, together with the
 * clicked block.
 */
package com.torbelio.android.jinnang.activity.deal.category;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.deal.category.CategoryCountryBarGridAdapter;
import com.torbelio.android.jinnang.bean.deal.category.CategoryHotAreaBar;
import com.torbelio.android.jinnang.bean.deal.category.CategoryHotPoiBlock;
import com.torbelio.android.jinnang.view.QaTextView;

import java.util.ArrayList;
import java.util.List;

public class CommonAreaTabsWidget extends ExLayoutWidget {

	/**
	 * Strip of tab views; it is the only view hidden when the list is null or empty.
	 */
	private LinearLayout mLlCountryTabs;
	/**
	 * Holds the single grid; setGridViewHeight writes its height on every tab switch.
	 */
	private FrameLayout mFlCountriesContainer;

	/**
	 * Recreated on each invalidateCountries call, so its selected index starts again at -1 and the
	 * first selection always applies.
	 */
	private TabManager mTabManager;
	/**
	 * Shared with the tab manager, which replaces its data on each switch.
	 */
	private CategoryCountryBarGridAdapter mGridViewAdapter;

	/**
	 * May be null; item clicks are then dropped.
	 */
	private OnAreaClickListener mOnAreaClickListener;

	public interface OnAreaClickListener {
		public void onAreaClick(int postion, View v, CategoryHotPoiBlock block);
	}

	public CommonAreaTabsWidget(Activity activity, OnAreaClickListener listener) {
		super(activity);
		mOnAreaClickListener = listener;

	}

	@Override
	protected View onCreateView(Activity activity, Object... args) {
		View view = ViewUtil.inflateLayout(R.layout.view_category_common_area_tabs, null);

		mFlCountriesContainer = (FrameLayout) view.findViewById(R.id.flCountriedContainer);
		mLlCountryTabs = (LinearLayout) view.findViewById(R.id.llCountryTabs);

		return view;
	}

	/**
	 * With null or empty input only the tab strip is hidden before returning, so the grid
	 * container keeps whatever it showed before.
	 */
	public void invalidateCountries(List<CategoryHotAreaBar> countryList) {
		if (CollectionUtil.size(countryList) == 0) {
			ViewUtil.goneView(mLlCountryTabs);
			return;
		}
		ViewUtil.showView(mLlCountryTabs);

		// Clearing both parents first stops repeated calls from stacking old tabs and grids.
		mLlCountryTabs.removeAllViews();
		mFlCountriesContainer.removeAllViews();
		mTabManager = new TabManager();
		GridView gridView = getItemGridView();
		mFlCountriesContainer.addView(gridView);

		mGridViewAdapter = new CategoryCountryBarGridAdapter(getActivity());
		mGridViewAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
			@Override
			public void onItemViewClick(int position, View v) {
				// Clicks are forwarded only when the item is non-null and a listener exists.
				CategoryHotPoiBlock item = (CategoryHotPoiBlock) mGridViewAdapter.getItem(position);
				if (item != null && mOnAreaClickListener != null) {
					mOnAreaClickListener.onAreaClick(position, v, item);
				}
			}
		});
		gridView.setAdapter(mGridViewAdapter);

		for (int i = 0; i < CollectionUtil.size(countryList); i++) {
			final CategoryHotAreaBar coutryBar = countryList.get(i);
			View view = ViewUtil.inflateLayout(R.layout.item_category_city_fun_country_tab);
			// Width 0 with weight 1 gives every tab an equal share of the row; for example, three
			// tabs each take a third.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			lp.weight = 1;
			view.setLayoutParams(lp);

			QaTextView tvTab = (QaTextView) view.findViewById(R.id.tvTabName);
			tvTab.setText(coutryBar.getTab_name());

			mLlCountryTabs.addView(view);

			// The captured index and the bar's own block list mean tab i always shows bar i's
			// blocks.
			final int finalI = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mTabManager.onTabSelect(finalI, coutryBar.getBlocks());
				}
			});
			// Tabs are added in the same order as the children of mLlCountryTabs, so a click's
			// index addresses the same view in mTabList.
			mTabManager.mTabList.add(view);
		}

		// 默认选中第一个
		mTabManager.onTabSelect(0, countryList.get(0).getBlocks());
	}

	/**
	 * The 10dp spacing and the 15dp top and bottom padding set here are the values
	 * setGridViewHeight adds up, so a change here must be mirrored there.
	 */
	private GridView getItemGridView() {
		GridView gridView = new GridView(getActivity());
		gridView.setGravity(Gravity.CENTER);
		// The literal 4 is repeated as numcolumn in setGridViewHeight.
		gridView.setNumColumns(4);
		gridView.setHorizontalSpacing(DensityUtil.dip2px(10));
		gridView.setVerticalSpacing(DensityUtil.dip2px(10));
		gridView.setBackgroundColor(getActivity().getResources().getColor(R.color.white_normal));
		gridView.setPadding(DensityUtil.dip2px(10), DensityUtil.dip2px(15), DensityUtil.dip2px(10), DensityUtil.dip2px(15));
		gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return gridView;
	}

	private class TabManager {

		List<View> mTabList = new ArrayList<View>();
		/**
		 * -1 means no tab has been selected yet.
		 */
		int mCurrentSelecteIndex = -1;

		/**
		 * Selecting the current tab returns early and leaves the data alone. Otherwise all tabs
		 * are reset to gray with the green bar hidden, the chosen one is highlighted, and the
		 * container is resized before the entries reach the adapter. index must be within
		 * mTabList.
		 */
		public void onTabSelect(int index, List<CategoryHotPoiBlock> entries) {
			if (index == mCurrentSelecteIndex) {
				return;
			}
			for (int i = 0; i < CollectionUtil.size(mTabList); i++) {
				View view = mTabList.get(i);
				QaTextView tvTab = (QaTextView) view.findViewById(R.id.tvTabName);
				tvTab.setTextColor(getActivity().getResources().getColor(R.color.ql_gray_normal));
				ViewUtil.goneView(view.findViewById(R.id.viewGreen));
			}
			View view = mTabList.get(index);
			QaTextView tvTab = (QaTextView) view.findViewById(R.id.tvTabName);
			tvTab.setTextColor(getActivity().getResources().getColor(R.color.green));
			ViewUtil.showView(view.findViewById(R.id.viewGreen));

			mCurrentSelecteIndex = index;
			setGridViewHeight(entries);
			mGridViewAdapter.setData(entries);
			mGridViewAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * rows = ceil(n / 4) via (n + 3) / 4. For example, 6 blocks give 9 / 4 = 2 rows, so the height
	 * is 2 item heights + 15dp + 15dp padding + 10dp for the one gap. An empty list gives 0 rows
	 * and 30dp - 10dp = 20dp.
	 */
	private void setGridViewHeight(List<CategoryHotPoiBlock> cityList) {
		int numcolumn = 4;
		int rows = (CollectionUtil.size(cityList) + numcolumn - 1) / numcolumn;
		View viewItem = ViewUtil.inflateLayout(R.layout.item_category_city_fun_gridview);
		// measure(0, 0) passes UNSPECIFIED specs, so the sample item reports its natural height,
		// which is then used for every row.
		viewItem.measure(0, 0);
		// Only the existing params object of the container is changed, so the container must
		// already have layout params from the inflated layout.
		ViewGroup.LayoutParams layoutParams = mFlCountriesContainer.getLayoutParams();
		layoutParams.height = viewItem.getMeasuredHeight() * rows + DensityUtil.dip2px(15) + DensityUtil.dip2px(15)
				+ DensityUtil.dip2px(10) * (rows - 1);
	}
}
