/*
 * Drives the main destination search screen: it loads saved history and hot keywords, filters the
 * supplied destination areas as the user types, and opens a target for a chosen keyword. The
 * hot-word request fills tag chips and, just before it runs, loads history from shared
 * preferences. Taps on history items, hot tags and matching destinations, as well as submitted
 * keywords, all meet in openSearchTarget. That method picks a deal detail, a domestic lookup or
 * the deal list. Submitted keywords are kept most recent first and written back to preferences.
 */
package com.torbelio.android.lastminute.activity.search;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.adapter.OnItemClickListener;
import com.rentalor.http.task.HttpTask;
import com.rentalor.helper.ClickHelper;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.StringUtil;
import com.rentalor.util.ViewUtils;
import com.rentalor.view.NoCacheListView;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.deal.TopicActivity;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.adapter.search.SearchHistoryAdapter;
import com.torbelio.android.lastminute.adapter.destination.DestinationSearchResultAdapter;
import com.torbelio.android.lastminute.bean.destination.DestinationAreaInfo;
import com.torbelio.android.lastminute.bean.destination.DestinationCountryInfo;
import com.torbelio.android.lastminute.httptask.MainHtpUtil;
import com.torbelio.android.lastminute.utils.SharePreferenceUtil;
import com.torbelio.android.lastminute.util.DestinationCache;
import com.torbelio.android.lastminute.util.DialogFactory;
import com.torbelio.android.lastminute.util.TagLayoutHelper;
import com.torbelio.android.lastminute.database.DestinationDatabaseUtil;
import com.torbelio.android.lastminute.widget.dialog.CommonDialog;
import com.torbelio.android.lastminute.view.NoHorizontalScrollView;
import com.torbelio.android.lib.analytics.EventTracker;
import com.torbelio.android.lib.httptask.HttpTaskCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 搜索主页面Widget
 *
 */
public class SearchMainWidget extends BaseSearchWidget {

	@Nullable
	@BindView(R.id.history_clear)
	QaTextView				mHistoryClear;
	@BindView(R.id.lv_hot_history)
	NoCacheListView			mLvHotHistory;
	@BindView(R.id.hot_scrollview)
	NoHorizontalScrollView	mHotScrollview;
	@BindView(R.id.search_colortable_layout)
	LinearLayout			mSearchColortableLayout;
	@BindView(R.id.llHistory)
	LinearLayout			mLlHistory;
	@BindView(R.id.lvSearchResult)
	ListView				mLvSearchResult;
	@BindView(R.id.rlSearchEmpty)
	RelativeLayout			mRlSearchEmpty;

	private ClickHelper clickHandler;
	private HttpTask	requestTask;
	/**
	 * Selects the domestic database lookup over the deal list in openSearchTarget.
	 */
	private boolean		isDomestic;

	private SearchHistoryAdapter				historyAdapter;
	/**
	 * Source for the keyword filter; stays null when the caller passes no areas, which also turns
	 * filtering off.
	 */
	private List<DestinationAreaInfo>			areas;
	private DestinationSearchResultAdapter		destinationAdapter;
	/**
	 * Changed in place by saveHistory and clearHistory, then written back to or cleared from
	 * preferences.
	 */
	private List<String>						historyList;
	private List<DestinationCountryInfo>		searchResults;

	/**
	 * These two are passed as the first two filter arguments when opening the deal list.
	 */
	private String	originCode;
	private String	sourceTag;

	public SearchMainWidget(Activity activity, List<DestinationAreaInfo> areas, String originCode, String sourceTag, boolean isDomestic) {
		super(activity);
		clickHandler = new ClickHelper(getActivity());
		this.originCode = originCode;
		this.sourceTag = sourceTag;
		this.isDomestic = isDomestic;
		// The result adapter exists only when there are areas; onKeywordChanged returns early
		// otherwise, so it never uses a missing adapter.
		if (CollectionUtil.size(areas) > 0) {
			this.areas = areas;
			destinationAdapter = new DestinationSearchResultAdapter();
			destinationAdapter.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(final int position, View v) {
					DestinationCountryInfo info=destinationAdapter.getItem(position);
					if(info!= null){
						// Open type 2 opens the destination as a topic by its ids and image; every
						// other type searches by its name.
						if(info.getOpen_type() == 2){
							TopicActivity.start(getActivity(),0,info.getName(),"",info.getIds(),info.getImg());
						}else{
							openSearchTarget(v,destinationAdapter.getItem(position).getName());
						}
					}
				}
			});
			mLvSearchResult.setAdapter(destinationAdapter);
		}
		loadHotSearchWords();
	}

	@Override
	protected View createView(Activity activity, Object... args) {
		View view = ViewUtils.inflateLayout(R.layout.view_search_main, null);
		ButterKnife.bind(this, view);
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
		// The hot-word request is aborted before base teardown and before unbinding the views its
		// callback writes into.
		requestTask.abort();
		super.onDestroy();
		ButterKnife.bind(this, getContentView()).unbind();
	}

	/** 加载最热搜索 */
	private void loadHotSearchWords() {
		if (requestTask == null) {
			requestTask = new HttpTask();
		}
		requestTask.setParams(MainHtpUtil.getHotSearchData(null));
		requestTask.setListener(new HttpTaskCallback(String.class) {
			@Override
			public void onTaskPre() {
				// History loads as the request starts, so it shows without waiting for the
				// network.
				loadHistory();
			}

			@Override
			public void onTaskResult(Object result) {
				showTags((List<String>)result);
			}

			public void showTags(List<String> titles) {
				// Titles that arrive after the activity began finishing are ignored.
				if (isActivityFinishing()) {
					return;
				}
				TagLayoutHelper.addTags(getActivity(), mSearchColortableLayout, titles, new TagLayoutHelper.OnTagClickListener() {
					@Override
					public void onTagClick(String keyword) {
						// Tag taps use the tag layout as the click anchor.
						openSearchTarget(mSearchColortableLayout, keyword);
					}
				});
			}

			@Override
			public void onTaskFailed(int code, String desc) {}
		});
		requestTask.execute();
	}

	private void loadHistory() {
		historyList = SharePreferenceUtil.getData(getActivity(), "SEARCH_SHARE_DATA", "SHARE_HISTORY");
		historyAdapter = new SearchHistoryAdapter();
		historyAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int position, View v) {
				openSearchTarget(v, historyAdapter.getItem(position));
			}

		});
		historyAdapter.setData(historyList);
		mLvHotHistory.setAdapter(historyAdapter);

		// The history block is hidden when nothing is saved.
		if (CollectionUtil.isEmpty(historyList)) {
			ViewUtils.goneView(mLlHistory);
		} else {
			ViewUtils.showView(mLlHistory);
		}
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * Moves keyword to the front without duplicates. Any existing copy is removed first, then, if
	 * more than seven remain, the entry at index 7 is dropped. Eight saved words plus a new one
	 * lose index 7, leaving seven, and adding the new word in front makes eight again.
	 */
	private void saveHistory(String keyword) {
		ViewUtils.showView(mLlHistory);
		if (historyList.contains(keyword)) {
			historyList.remove(keyword);
		}
		if (historyList.size() > 7) {
			historyList.remove(7);
		}
		historyList.add(0, keyword);
		historyAdapter.notifyDataSetChanged();
		SharePreferenceUtil.SaveData(getActivity(), "SEARCH_SHARE_DATA", "SHARE_HISTORY", historyList);
	}

	@OnClick(R.id.history_clear)
	void clearHistory() {
		// Only the confirm button clears: it hides the block, wipes the whole SEARCH_SHARE_DATA
		// store, empties the in-memory list and logs the event. The other button just dismisses.
		DialogFactory.createConfirmDialog(getActivity(), "提示", "确认清除历史搜索吗？", new CommonDialog.OnDialogClickListener() {
			@Override
			public void onViewClick(CommonDialog d, View v) {
				ViewUtils.goneView(mLlHistory);
				SharePreferenceUtil.clearData(getActivity(), "SEARCH_SHARE_DATA");
				historyList.clear();
				historyAdapter.notifyDataSetChanged();
				EventTracker.onEvent(getActivity(), "HomepageClearHistorySearch");

				d.dismiss();
			}
		}, new CommonDialog.OnDialogClickListener() {
			@Override
			public void onViewClick(CommonDialog d, View v) {
				d.dismiss();
			}
		}).show();
	}

	@Override
	public void onKeywordChanged(CharSequence keyword, int start, int before, int count) {
		// No areas means no result adapter, so typing does nothing.
		if (CollectionUtil.size(areas) == 0) {
			return;
		}
		if (searchResults == null) {
			searchResults = new ArrayList<>();
		}
		searchResults.clear();
		String keywords = keyword.toString().trim();
		if (StringUtil.isNotEmpty((CharSequence) keywords)) {
			for (int i = 0; i < CollectionUtil.size(areas); i++) {
				List<DestinationCountryInfo> beans = areas.get(i).getDestinations();
				for (int j = 0; j < CollectionUtil.size(beans); j++) {
					DestinationCountryInfo bean = beans.get(j);
					if (bean == null) {
						continue;
					}
					// Names match case-sensitively and English names ignore case; unlike the
					// country widget, there is no pinyin match.
					if (bean.getName().contains(keywords) || bean.getName_en().toLowerCase().contains(keywords.toLowerCase())) {
						// A destination listed under several areas is added once, keyed by name.
						boolean containItem = false;
						for (DestinationCountryInfo search : searchResults) {
							containItem |= search.getName().equals(bean.getName());
						}
						if (!containItem) {
							searchResults.add(bean);
						}
					}
				}
			}
		}
		destinationAdapter.setData(searchResults);
		destinationAdapter.notifyDataSetChanged();

		// Blank keyword hides both views, no matches shows the empty view, and otherwise only the
		// results show.
		if (StringUtil.isEmpty((CharSequence) keywords)) {
			ViewUtils.goneView(mRlSearchEmpty);
			ViewUtils.goneView(mLvSearchResult);
		} else if (destinationAdapter.getCount() == 0) {
			ViewUtils.showView(mRlSearchEmpty);
			ViewUtils.goneView(mLvSearchResult);
		} else {
			ViewUtils.goneView(mRlSearchEmpty);
			ViewUtils.showView(mLvSearchResult);
		}
	}

	@Override
	public void onSearchAction(final String keyword, TextView v, int actionId, KeyEvent event) {
		// Saving comes first, so the keyword stays in history whichever target opens.
		saveHistory(keyword);
		openSearchTarget(v, keyword);
	}

	private void openSearchTarget(final View view, final String keyword) {
		clickHandler.runOnClick(view, new Runnable() {
			@Override
			public void run() {
				// An all-digit keyword such as 12345 opens that deal's detail when deal-id search
				// is on. This branch leaves the activity open, while the other branches finish it.
				if (DestinationCache.getInstance().isDealIdSearchEnabled() && keyword.matches("^\\d+$")) {
					DealDetailActivity.start(getActivity(), keyword, "");
				} else {
					// Domestic searches go through the database name lookup; others open the deal
					// list by free-text keyword.
					if (isDomestic) {
						DestinationDatabaseUtil.getInstance().jumpMatchWhiteName(getActivity(), "", "", "", keyword);
					} else {
						DealListActivity.startWithFilters(getActivity(), originCode, sourceTag, "", "", "", "", keyword, "");
					}
					getActivity().finish();
				}
			}
		});
	}
}
