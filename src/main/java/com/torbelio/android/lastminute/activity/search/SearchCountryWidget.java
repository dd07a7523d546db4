/*
 * Shows the visa country picker. On construction it requests the country list for searchType,
 * groups it into lettered sections with an optional hot group first, and builds an alphabet strip
 * that jumps the list on touch. Typed keywords filter the loaded sections into a second list and
 * switch between the empty view and that result list. Picking a country from either list, or
 * submitting a keyword, opens DealListActivity with the stored start and end dates and then
 * finishes the host activity. The request callback writes into countryAdapter and the section
 * strip, which createView and initAdapters set up.
 */
package com.torbelio.android.lastminute.activity.search;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.adapter.OnItemClickListener;
import com.rentalor.http.task.HttpTask;
import com.rentalor.helper.ClickHelper;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtils;
import com.rentalor.util.StringUtil;
import com.rentalor.util.ViewUtils;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.adapter.category.VisaCountrySearchAdapter;
import com.torbelio.android.lastminute.adapter.category.CategoryCountrySearchResultAdapter;
import com.torbelio.android.lastminute.bean.category.CategoryCoutryBean;
import com.torbelio.android.lastminute.bean.category.CategoryCoutryResult;
import com.torbelio.android.lastminute.httptask.CategoryHtpUtil;
import com.torbelio.android.lastminute.view.AutoScaleTextView;
import com.torbelio.android.lib.analytics.EventTracker;
import com.torbelio.android.lib.httptask.HttpTaskCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 签证国家搜索
 *
 */

public class SearchCountryWidget extends BaseSearchWidget {

	@BindView(R.id.lvCountryList)
	ListView				mLvCountryList;
	@BindView(R.id.lvSearchResult)
	ListView				mLvSearchResult;
	@BindView(R.id.rlSearchEmpty)
	RelativeLayout			mRlSearchEmpty;
	@BindView(R.id.flSearchResult)
	FrameLayout				mFlSearchResult;
	@BindView(R.id.ll_alpha)
	LinearLayout			mLlSections;
	@BindView(R.id.tv_show_number)
	TextView				mTvSection;

	private ClickHelper			clickHandler;
	private HttpTask			requestTask;
	private VisaCountrySearchAdapter	countryAdapter;
	private CategoryCountrySearchResultAdapter searchAdapter;

	/**
	 * Sections in the order countryAdapter shows them, hot group included; this is also the only
	 * source the keyword filter scans.
	 */
	private List<List<CategoryCoutryBean>>	sectionBeans;
	/**
	 * Reused across keystrokes and cleared in place on each change, then handed to searchAdapter
	 * again.
	 */
	private List<CategoryCoutryBean>		searchResults;
	/**
	 * One label per section, in index order; the touch handler turns a touch into an index here,
	 * so its size is the divisor of the strip height.
	 */
	private List<TextView>					sectionViews;

	private String searchType;
	private String startDate;
	private String endDate;

	public SearchCountryWidget(Activity activity, String searchType, String startDate, String endDate) {
		super(activity);
		this.searchType = searchType;
		this.startDate = startDate;
		this.endDate = endDate;
		clickHandler = new ClickHelper(getActivity());
		// The request starts at once, and its result callback writes into countryAdapter,
		// mLlSections and sectionViews.
		loadCountries();
	}

	@Override
	protected View createView(Activity activity, Object... args) {
		View view = ViewUtils.inflateLayout(R.layout.view_search_country, null);
		ButterKnife.bind(this, view);

		initAdapters();
		return view;
	}

	@Override
	public void onPause() {}

	@Override
	public void onResume() {
		super.onResume();
		if (isActivityFinishing()) {
			requestTask.abort();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.bind(this, getContentView()).unbind();
	}

	/**
	 * Both lists send taps to openCountry: the full list resolves the row through
	 * getDisplayItemByPosition, and the result list uses getItem.
	 */
	private void initAdapters() {
		sectionViews = new ArrayList<>();

		countryAdapter = new VisaCountrySearchAdapter();
		mLvCountryList.setAdapter(countryAdapter);
		countryAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int position, View view) {
				openCountry(countryAdapter.getDisplayItemByPosition(position));
			}
		});

		searchAdapter = new CategoryCountrySearchResultAdapter();
		mLvSearchResult.setAdapter(searchAdapter);
		searchAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int position, View view) {
				openCountry(searchAdapter.getItem(position));
			}
		});
	}

	/**
	 * Runs through clickHandler with the country list as the anchor view even for result-list
	 * taps. A null bean does nothing; otherwise it logs the country name, opens deals filtered by
	 * country id and name within the date range with the other filters empty, and finishes the
	 * activity.
	 */
	private void openCountry(final CategoryCoutryBean bean) {
		clickHandler.runOnClick(mLvCountryList, new Runnable() {
			@Override
			public void run() {
				if (bean != null) {
					EventTracker.onEventWithLabel(getActivity(), "VisaAllCountrypage", bean.getCountry_name());

					DealListActivity.startWithFilters(getActivity(), startDate, endDate, bean.getCountry_id(), bean.getCountry_name(), "", "", "", "");
					getActivity().finish();
				}
			}
		});
	}

	/** 加载列表国家 */
	private void loadCountries() {
		if (requestTask == null) {
			requestTask = new HttpTask();
		}
		requestTask.setParams(CategoryHtpUtil.getVisaCountryList(searchType));
		requestTask.setListener(new HttpTaskCallback(CategoryCoutryResult.class) {
			@Override
			public void onTaskPre() {}

			@Override
			public void onTaskResult(Object result) {
				handleCategoryResult((CategoryCoutryResult)result);
			}

			public void handleCategoryResult(CategoryCoutryResult result) {
				// Results that arrive after the activity began finishing are dropped, so no views
				// are touched.
				if (isActivityFinishing()) {
					return;
				}
				// setSortContent groups the raw list into sections, and the hot list is then put
				// in front as a section of its own.
				List<List<CategoryCoutryBean>> list = VisaCountrySearchAdapter.setSortContent(result.getList());

				if (!CollectionUtil.isEmpty(result.getPop())) {
					list.add(0, result.getPop());
					// Only the first bean of the hot group is given the hot-country title as its
					// section.
					list.get(0).get(0).setSection(QyerApplication.getContext().getString(R.string.hot_country));
				}

				sectionBeans = list;
				countryAdapter.setData(list);
				countryAdapter.notifyDataSetChanged();

				// The strip is built from the adapter's section names, so its order follows the
				// list's sections.
				buildSectionIndex(countryAdapter.getAllSection());
			}

			@Override
			public void onTaskFailed(int code, String desc) {}
		});
		requestTask.execute();
	}

	private void buildSectionIndex(List<String> sectionList) {
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
																			 LinearLayout.LayoutParams.MATCH_PARENT);
		// Weight 1 on every label with MATCH_PARENT height splits the strip evenly among sections,
		// which the touch math below relies on.
		viewParams.weight = 1.0f;
		for (int i = 0; i < sectionList.size(); i++) {
			String section = sectionList.get(i);
			AutoScaleTextView textView = new AutoScaleTextView(QyerApplication.getContext());
			textView.setText(section);
			textView.setTargetTextSize(11.0f);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(QyerApplication.getContext().getResources().getColor(R.color.ql_green));
			sectionViews.add(textView);
			mLlSections.addView(textView, viewParams);
		}

		mLlSections.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				String section;
				// Drops 20dp of top padding and divides by one slot, which is the strip height
				// minus 40dp, shared by the section count. With 2px per dp, a height of 1000 and
				// 10 sections give a slot of (1000-80)/10 = 92. A touch at y=300 gives (300-40)/92
				// ≈ 2.8, cast to 2, which is the third label.
				int target = (int)((event.getY() - DensityUtils.dip2px(20.0f)) / ((mLlSections.getMeasuredHeight() - DensityUtils.dip2px(40.0f)) / sectionViews.size()));

				// Touches above or below the labels clamp to the first or last section.
				if (target >= sectionViews.size()) {
					target = sectionViews.size() - 1;
				}
				if (target < 0) {
					target = 0;
				}
				section = sectionViews.get(target).getText().toString();
				// Every event, moves included, jumps the list, so dragging along the strip scrolls
				// continuously.
				scrollToSection(section);

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mLlSections.setBackgroundColor(QyerApplication.getContext().getResources().getColor(R.color.black_trans6));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mLlSections.setBackgroundDrawable(null);
					mTvSection.setVisibility(View.GONE);
				}
				// Consuming the event keeps the following move and up events coming to this
				// listener.
				return true;
			}
		});
		ViewUtils.showView(mLlSections);
	}

	/**
	 * Puts the section name in the bubble and moves the list to the adapter's position for that
	 * section. The bubble stays hidden only for the section whose text equals
	 * hot_category_section.
	 */
	private void scrollToSection(String section) {
		mTvSection.setText(section);
		int position = countryAdapter.getSectionPosition(section);

		if (section.equals(QyerApplication.getContext().getString(R.string.hot_category_section))) {
			ViewUtils.goneView(mTvSection);
		} else {
			ViewUtils.showView(mTvSection);
		}
		mLvCountryList.setSelection(position);
	}

	@Override
	public void onKeywordChanged(CharSequence keyword, int start, int before, int count) {
		if (searchResults == null) {
			searchResults = new ArrayList<>();
		}
		searchResults.clear();
		String keywords = keyword.toString().trim();
		if (StringUtil.isNotEmpty((CharSequence) keywords)) {
			for (int i = 0; i < CollectionUtil.size(sectionBeans); i++) {
				List<CategoryCoutryBean> beans = sectionBeans.get(i);
				for (int j = 0; j < CollectionUtil.size(beans); j++) {
					CategoryCoutryBean bean = beans.get(j);
					if (bean == null) {
						continue;
					}
					// The Chinese name matches case-sensitively, while the English name and pinyin
					// ignore case, so keyword "ja" matches English name "Japan".
					if (bean.getCountry_name().contains(keywords) || bean.getCountry_name_en().toLowerCase().contains(keywords.toLowerCase())
						|| bean.getCountry_name_py().toLowerCase().contains(keywords.toLowerCase())) {
						// A country can appear in both the hot section and its letter section;
						// comparing names keeps only the first hit.
						boolean containItem = false;
						for (CategoryCoutryBean search : searchResults) {
							containItem |= search.getCountry_name().equals(bean.getCountry_name());
						}
						if (!containItem) {
							searchResults.add(bean);
						}
					}
				}
			}
		}
		searchAdapter.setData(searchResults);
		searchAdapter.notifyDataSetChanged();

		// Blank keyword hides both views, no matches shows the empty view, and otherwise only the
		// result list shows.
		if (StringUtil.isEmpty((CharSequence) keywords)) {
			ViewUtils.goneView(mRlSearchEmpty);
			ViewUtils.goneView(mLvSearchResult);
		} else if (searchAdapter.getCount() == 0) {
			ViewUtils.showView(mRlSearchEmpty);
			ViewUtils.goneView(mLvSearchResult);
		} else {
			ViewUtils.goneView(mRlSearchEmpty);
			ViewUtils.showView(mLvSearchResult);
		}
	}

	@Override
	public void onSearchAction(final String keyword, TextView v, int actionId, KeyEvent event) {
		// Submitting searches deals by the free-text keyword within the date range, with the
		// country filters left empty, then finishes the activity.
		clickHandler.runOnClick(v, new Runnable() {
			@Override
			public void run() {
				EventTracker.onEventWithLabel(getActivity(), "VisaAllCountrypage", keyword);

				DealListActivity.startWithFilters(getActivity(), startDate, endDate, "", "", "", "", keyword, "");
				getActivity().finish();
			}
		});
	}
}
