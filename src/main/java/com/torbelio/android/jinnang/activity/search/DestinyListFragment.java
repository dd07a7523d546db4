/*
 * Loads paged destination or POI search results for a keyword. It builds each request from the
 * key, a "place"/"poi" type, a city id and a params helper. Only first-page responses are handled
 * here: a keyword header is added, then either an empty-result footer (when the total is 0) or the
 * entries. setSearchKey stores the key. The first load starts in onActivityCreated, and later keys
 * reload only after that point. Row taps open a POI, city or country detail screen. A header tap
 * opens the global search, or returns the keyword as an activity result.
 */
package com.torbelio.android.jinnang.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.NumberUtil;
import com.rentalor.util.TextUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.jinnang.activity.dest.CityDetailActivity;
import com.torbelio.android.jinnang.activity.dest.CountryDetailActivity;
import com.torbelio.android.jinnang.activity.dest.PoiDetailActivity;
import com.torbelio.android.jinnang.activity.search.widget.SearchKeywordWidget;
import com.torbelio.android.jinnang.adapter.search.DestListAdapter;
import com.torbelio.android.jinnang.bean.search.DestItem;
import com.torbelio.android.jinnang.bean.search.SearchAllCategoryBean;
import com.torbelio.android.jinnang.bean.search.SearchListParamsHelper;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil;

import java.util.List;

/**
 * 搜索 - 目的地列表
 *
 */
@Deprecated
public class DestinyListFragment extends QaHttpFrameXlvFragment<SearchAllCategoryBean> implements SearchFragment {

	//目的地列表适配器
	private DestListAdapter mAdapter;
	//空提示控件
	private DestPoiEmptyWidgt emptyWidgt;

	/**
	 * Becomes true only after the list is set up, so setSearchKey cannot launch a request before
	 * the list exists.
	 */
	private boolean isInit;
	//区分是否为poi
	private boolean isPOI = false;
	//列表参数帮助类
	private SearchListParamsHelper paramsHelper;
	/**
	 * Request type: "place" by default and "poi" after setIsPOI(true).
	 */
	private String type;
	private int pageLimit = 20;
	//Poi贡献的链接
	private String addPoi_contrib_link = "";
	//判断是否已经添加Poi贡献的链接
	private boolean hasPoiLink = false;
	/**
	 * Whether the empty-result footer is attached; cleared whenever page 1 is requested.
	 */
	private boolean hasBottom;
	private String cityId;
	private boolean isFromQyerSearch = false;

	SearchKeywordWidget keywordWidget;

	/**
	 * Stays null until setSearchKey runs; every request and header click reads it.
	 */
	private String key;

	public void setParamsHelper(SearchListParamsHelper paramsHelper) {
		this.paramsHelper = paramsHelper;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentListView();
		isInit = true;
		// The first load uses whatever key was stored earlier, e.g. the one BaseSearchActivity
		// passes with refresh false just after adding the fragment.
		launchRefreshOnly();
	}

	@Override
	public void setSearchKey(String key, boolean isRefresh) {
		this.key = key;
		// Before initialisation the key is only stored, and onActivityCreated picks it up.
		if (isRefresh && isInit) {
			launchRefreshOnly();
		}
	}

	public void setIsPOI(boolean isPOI) {
		this.isPOI = isPOI;
		// Must run before a request is built, because the type goes into the request parameters.
		type = isPOI ? "poi" : "place";
	}

	public void setIsFromQyerSearch(boolean isFromQyerSearch) {
		this.isFromQyerSearch = isFromQyerSearch;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public DestinyListFragment() {
		this.type = "place";
		this.cityId = "";
	}

	@Override
	protected void initData() {

		//条目点击监听
		mAdapter = new DestListAdapter();
		mAdapter.setItemType(DestListAdapter.ITEM_TYPE.ITEM_TYPE_SEARCH_GLOBAL);
		mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

			@Override
			public void onItemViewClick(int position, View v) {
				final DestItem item = mAdapter.getItem(position);
				if (item == null) {
					return;
				}
				//区分目的地，城市，poi
				if (isPOI) {
					PoiDetailActivity.startActivity(getActivity(), item.getId());
				} else {
					// Outside POI mode the item type picks the screen: "1" opens a POI, "2" a
					// city, "3" a country. Anything else, including non-numeric text parsed to -1,
					// does nothing.
					switch (NumberUtil.parseInt(item.getType(), -1)) {
						case 1:
							PoiDetailActivity.startActivity(getActivity(), item.getId());
							break;
						case 2:
							CityDetailActivity.startActivity(getActivity(), item.getId());

							break;
						case 3:
							CountryDetailActivity.startActivity(getActivity(), item.getId());
							break;
					}

				}
			}
		});

		//空提示
		emptyWidgt = new DestPoiEmptyWidgt(getActivity(), R.drawable.ex_ic_public_disable,
				"找不到想要的地点？\n创建新去处，丰厚穷币奖励等你");
		emptyWidgt.setAddIsShow(false);

		keywordWidget = new SearchKeywordWidget(getActivity());
		keywordWidget.setOnWidgetViewClickListener(new ExBaseWidget.OnWidgetViewClickListener() {
			@Override
			public void onWidgetViewClick(View v) {

				// Unless this list was opened from the global search, a tap opens it, carrying the
				// key when there is one. Otherwise the key goes back under the "keywords" extra
				// with RESULT_OK, and the activity finishes.
				if (!isFromQyerSearch) {
					if (TextUtil.isNotEmpty(key)) {
						QyerSearchActivity.startActivityAndRefresh(getActivity(), key);
					} else {
						QyerSearchActivity.startActivity(getActivity());
					}
				} else {
					Intent mIntent = new Intent();

					if (TextUtil.isNotEmpty(key)) {
						mIntent.putExtra("keywords", key);
					}
					getActivity().setResult(Activity.RESULT_OK, mIntent);
					getActivity().finish();
				}

			}
		});

	}

	@Override
	protected void initContentView() {
		setPageLimit(pageLimit);
		getListView().setBackgroundResource(android.R.color.white);
		getListView().setAdapter(mAdapter);
		setSwipeRefreshEnable(false);
	}

	@Override
	public void onDestroy() {
		if (keywordWidget != null) {
			keywordWidget.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected Request<SearchAllCategoryBean> getRequest() {
		return getXListViewRequest(getPageStartIndex(), getPageLimit());
	}

	@Override
	protected Request<SearchAllCategoryBean> getXListViewRequest(int page, int pageLimit) {

		//初次请求移除底部Poi贡献布局
		if (page == 1) {
			getListView().removeFooterView(emptyWidgt.getContentView());
			hasBottom = false;
			hasPoiLink = false;
			addPoi_contrib_link = "";
		}
		return QyerReqFactory.newGet(HttpApi.URL_APP_API_FETCH, SearchAllCategoryBean.class,
				SearchHttpUtil.getSearchDestOrPoiListParamsWithKeyword(
						"qyer/search/index:place,qyer/search/index:key", key, pageLimit, page, type, cityId,
						paramsHelper), SearchHttpUtil.getBaseHeader());
	}

	@Override
	protected boolean invalidateContent(SearchAllCategoryBean bean) {
		if (bean != null) {
			if (getCurrentPageIndex() == 1) {
				if (keywordWidget != null) {
					keywordWidget.setKey(key);
					keywordWidget.setShowSearch(View.GONE);
					keywordWidget.setSpliteVisible(View.GONE);
					keywordWidget.setLlContentVisible(View.GONE);
					// Removing before adding keeps repeated first-page loads from stacking
					// duplicate headers.
					getListView().removeHeaderView(keywordWidget.getContentView());
					getListView().addHeaderView(keywordWidget.getContentView());
				}
				//添加空视图
				if (bean.getPlace() != null) {
					//首次进入有Poi添加贡献的链接
					if (!hasPoiLink && TextUtil.isNotEmpty(bean.getPlace().getHas_poi_contrib_link())) {
						hasPoiLink = true;
						addPoi_contrib_link = bean.getPlace().getHas_poi_contrib_link();
					}

					// A total that is null or not a number throws here. The footer is added at
					// most once per search, because hasBottom is cleared only when page 1 is requested.
					if (!hasBottom && mAdapter != null && Integer.parseInt(bean.getPlace().getTotal()) == 0) {
						// The footer's add action appears only when a contribution link was
						// received.
						if (hasPoiLink) {
							emptyWidgt.setAddIsShow(true);
							emptyWidgt.setOnWidgetViewClickListener(new ExBaseWidget.OnWidgetViewClickListener() {

								@Override
								public void onWidgetViewClick(View v) {
									if (v != null && v.getId() == R.id.ivAddPoi) {
										ActivityUrlUtil.startActivityByHttpUrl(getActivity(),
												addPoi_contrib_link);
									}
								}
							});
						} else {
							emptyWidgt.setAddIsShow(false);
						}
						addFooterView(emptyWidgt.getContentView());
						hasBottom = true;
					} else {
						// Entries are shown when the total is non-zero, or when the footer is
						// already present.
						invalidateXListView(bean.getPlace().getEntry(), false);
					}
				}
			}
		}
		return false;
	}

	@Override
	protected List<?> getListOnInvalidateContent(SearchAllCategoryBean bean) {
		// Gives the place entries, or null when the bean or its place section is missing.
		return bean != null && bean.getPlace() != null ? bean.getPlace().getEntry() : null;
	}

	@Override
	protected void showEmptyTip() {
		// Sets the empty image and then shows the content area.
		if (emptyWidgt != null) {
			emptyWidgt.setEmptyImage(true);
		}
		showContent();
	}

}
