/*
 * Shows a paged list of deals loaded by GET from a search endpoint, with a filter bar for
 * category, destination, more options, sort and a filter-out row laid over the list. The bar
 * sticks to the top once its placeholder in the list header scrolls away. All query state lives in
 * one DealListParamsHelper, which the static factories pass in through fragment arguments. Each
 * filter listener changes that helper and calls launchRefreshOnly, and the request builders read
 * it. On a first-page response the bar gets fresh filter data, and initial selections from
 * arguments or a scheme are highlighted once. Scroll and layout callbacks move the floating bar by
 * hand, and a footer is sized to fill the space left below short lists.
 */
package com.torbelio.android.jinnang.activity.deal.filter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.Listview.XListView;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.lastminute.activity.des.OnFiltersClickListener;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.order.activity.OrderDealDetailActivity;
import com.torbelio.android.jinnang.activity.deal.DealFilterList;
import com.torbelio.android.jinnang.activity.deal.DealFilterListAdapter;
import com.torbelio.android.jinnang.activity.search.SearchFragmentParams;
import com.torbelio.android.jinnang.bean.search.SearchListParamsHelper;
import com.torbelio.android.jinnang.httptask.BaseHtpUtil;
import com.torbelio.android.jinnang.httptask.DealListParamsHelper;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.window.pop.DealCategoryTypeListPopWindow;
import com.torbelio.android.jinnang.window.pop.DealDestinationPopWindow;
import com.torbelio.android.jinnang.window.pop.DealMoreOptionsPopWindow;
import com.torbelio.android.jinnang.window.pop.DealSequencePopWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DealFilterListCommonFragment extends QaHttpFrameXlvFragment<DealFilterList> implements View.OnClickListener,
		SearchFragmentParams {
	/**
	 * Pixel heights converted from dp when the class loads: 43dp is the bar without the filter-out
	 * row and 83dp is the bar with it. The 40dp value is both the footer's default height and the
	 * smallest non-zero fill height.
	 */
	private static final int FILTER_BAR_HEIGHT_NO_FILTER_OUT = DensityUtil.dip2px(43);
	private static final int FOOTER_FOR_LOGO_HEIGHT = DensityUtil.dip2px(40);
	private static final int FILTER_BAR_HEIGHT = DensityUtil.dip2px(83);
	private XListView mListView;
	protected FilterBarWidget mFilterBarWidget; // 过滤条
	protected View mFilterBarPlaceHolderView; // 过滤条占位的view
	protected View mFilterBarPlaceholderFrame; // 过滤条占位的view
	protected View mFooter;

	/**
	 * Stays -1 until the first response calls changeFilterBarHeight; onScroll returns early while
	 * it is negative, so the floating bar is never positioned before filter data exists.
	 */
	protected int mFilterBarHeight = -1;

	protected DealListParamsHelper mParamsHelper;
	private View mFilterView;
	/**
	 * Destination list cached by setDesFilterEntity; on first-page responses it replaces the
	 * response's own poi list.
	 */
	private ArrayList<DealFilterList.FilterEntity.PoiEntity> mDesData;
    protected DealFilterList.FilterEntity.ExtraEntity.ListEntity mDeparture;
	/**
	 * Page start index of the last request built, compared with getPageStartIndex() to tell
	 * whether a response is the first page.
	 */
	protected int requestPageIndex = -1;
	private DealFilterListAdapter mAdapter;
	/**
	 * Set whenever the floating bar is pinned; SyncFilterStatus copies the bar's state to the
	 * placeholder only while this is true, then clears it.
	 */
	private boolean needUpdateStatus = false;
	/**
	 * Measured row height cached by getNeedHeight; 0 means not yet measured.
	 */
	private int itemHeight = 0;

    /**
     * Set true by every filter listener so the next list update scrolls to the bar; paging
     * requests and keyword refreshes clear it.
     */
    private boolean scrollToFilterBar;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentListView();
        scrollToFilterBar = false; // 初始化时候为false, 不滚动
		// Instances made by newInstanceForSearch skip this first load; their list loads when
		// setSearchKey or a caller triggers refreshDealListByKeywords.
		if (getArguments() == null || !getArguments().getBoolean("is_for_search", false)) {
			launchRefreshOnly();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The widget is only created in initFilterBar, so a fragment destroyed before its content
		// view was built has none.
		if (mFilterBarWidget != null) {
			mFilterBarWidget.onDestroy();
		}
	}

	@Override
	protected void initData() {
        // Marks that the arguments have been read; setSearchKey refreshes only after this point.
        isInit = true;
		if (getArguments() != null) {
			// A missing argument, or no arguments at all, falls through to a default helper, so
			// mParamsHelper is non-null from here on.
			mParamsHelper = (DealListParamsHelper) getArguments().getSerializable("params_helper");
		}
		if (mParamsHelper == null) {
			mParamsHelper = new DealListParamsHelper();
		}

		// The bar has no filter data until the first response, so initial destination, extras and
		// category are kept in one-shot fields and highlighted later. Tag wins over type2: with
		// tag "12" and type2 "5", initCategoryId is "12".
		Map<String, String> mapDests = mParamsHelper.getDestParams();
		if (mapDests != null && mapDests.size() > 0) {
			initCityId = mapDests.get("city_id");
			initCountryId = mapDests.get("country_id");
		}
		if (CollectionUtil.isNotEmpty(mParamsHelper.getExtraParams())) {
			initExtraParams = mParamsHelper.getExtraParams();
		}
		if (TextUtil.isNotEmpty(mParamsHelper.getTag())) {
			initCategoryId = mParamsHelper.getTag();
		} else if (TextUtil.isNotEmpty(mParamsHelper.getType2())) {
			initCategoryId = mParamsHelper.getType2();
		}
	}

	@Override
	protected void initContentView() {
		initListView();

		// Returns null unless a subclass overrides createListViewHeader. With a header, its
		// built-in filter bar becomes the placeholder; otherwise a placeholder inflated from the
		// filter-bar layout is added as a header. Either way mFilterBarPlaceholderFrame is set
		// before onScroll can use it.
		mHeaderWidget = createListViewHeader();
		if (mHeaderWidget != null) {
			addHeaderView(mHeaderWidget.getContentView());
			mFilterBarPlaceholderFrame = mHeaderWidget.getHeaderFilterBar();
			setHeaderFilterbarClick();
		} else {
			// 如果没有Banner, 加上一个占位View, 供Sticky时用
			addListFilterBarPlaceholderView();
		}

		// initListeners registers callbacks that reach mFilterView before initFilterBar creates
		// it; those callbacks return early while mFilterBarHeight is still -1.
		initListeners();
		initFilterBar();
	}

	@Override
	protected Request<DealFilterList> getRequest() {
        // 初始化时候, 隐藏图片
        ViewUtil.goneView(mFooter.findViewById(R.id.flContent));
		// Marks this response as a first page so getListOnInvalidateContent refreshes the filter
		// bar.
		requestPageIndex = getPageStartIndex();
		return QyerReqFactory.newGet(HttpApi.URL_DEAL_GET_SEARCH_LIST, DealFilterList.class,
				mParamsHelper.getDealFilterParamsMap(getPageStartIndex(), getPageLimit()),
				BaseHtpUtil.getBaseHeader());
	}

	@Override
	protected Request<DealFilterList> getXListViewRequest(int pageStartIndex, int pageLimit) {
        // Paging requests never scroll the list back to the bar.
        scrollToFilterBar = false;
		requestPageIndex = pageStartIndex;
		return QyerReqFactory.newGet(HttpApi.URL_DEAL_GET_SEARCH_LIST, DealFilterList.class,
				mParamsHelper.getDealFilterParamsMap(pageStartIndex, pageLimit), BaseHtpUtil.getBaseHeader());
	}

	@Override
	protected List<?> getListOnInvalidateContent(DealFilterList obj) {
		// Keyword destinations from the search helper override the cached list, and the cached
		// list then replaces the response's poi list before the bar is filled.
		if (requestPageIndex == getPageStartIndex()) {  //只有在加载第一页的时候才更新筛选器
			if(keywords!=null&& com.rentalor.util.CollectionUtil.isNotEmpty(keywords.getAllDestinations())) {
				setDesFilterEntity((ArrayList) keywords.getAllDestinations());
			}
			if(com.rentalor.util.CollectionUtil.isNotEmpty(mDesData)) {
				obj.getFilters().setPoi(mDesData);
			}
			mFilterBarWidget.setFilterData(obj.getFilters(), obj.getFilter_out(), mParamsHelper);
			// The web URL comes from newInstanceByWebUrl. It is emptied first, so configByScheme
			// runs only once. The scheme parsed is the one in the response, not the stored URL.
			if (TextUtil.isNotEmpty(mParamsHelper.getWeb_url())) {
				mParamsHelper.setWeb_url("");
				configByScheme(mParamsHelper, obj.getScheme());
			}
		}
		// These run after every response, but each init field is cleared once applied, so in
		// effect they apply only once.
		heighlightInitDestByCityIdOrCountryId();
		heighlightInitCategory();
		highLightInitExtraParams();
		// The response decides whether the filter-out row is shown, and this call sets the bar
		// height that scrolling and the footer math use.
		changeFilterBarHeight(mFilterBarWidget.isFilterOutVisible());
		return obj.getList();
	}

	/**
	 * 添加目的地列表
	 * @param mDesData
	 */
	public void setDesFilterEntity(ArrayList<DealFilterList.FilterEntity.PoiEntity> mDesData){
		// A null or empty list is ignored, so the previous cached destinations stay in use.
		if (com.rentalor.util.CollectionUtil.isNotEmpty(mDesData)) {
			mFilterBarWidget.updateDesPopData(mDesData);
			this.mDesData = mDesData;
		}
	}

	/**
	 * 根据扫码界面获取的scheme地址, 配置DealListParamsHelper
	 *
	 * @param paramsHelper
	 * @param scheme
	 */
	private void configByScheme(DealListParamsHelper paramsHelper, String scheme) {
		// Any exception while parsing is caught and ignored, so settings applied before the
		// failure stay in place.
		try {
			Uri uri = Uri.parse(scheme);
			// 获取type
			initCategoryId = uri.getQueryParameter("tag");
			// 获取目的地
			initCityId = uri.getQueryParameter("city_id");
			initCountryId = uri.getQueryParameter("country_id");
			// 获取排序
			String order = uri.getQueryParameter("order");
			// 获取keyword
			String keyword = uri.getQueryParameter("keyword");

			// 获取其他filter
			Map<String, String> newMap = new HashMap<>();
			// Each "filter-" parameter becomes an extra param with the prefix removed, e.g.
			// filter-price=100 becomes price=100. Because startsWith was checked, indexOf returns
			// 0 here.
			Set<String> parameterNames = uri.getQueryParameterNames();
			for (String key : parameterNames) {
				if (key.startsWith("filter-")) {
					int index = key.indexOf("filter-");
					String realKey = key.substring(index + "filter-".length());
					newMap.put(realKey, uri.getQueryParameter(key));
				}
			}

			if (TextUtil.isNotEmpty(initCategoryId)) {
				paramsHelper.setTag(initCategoryId);
			}

			// A city id takes precedence, and a country id is used only when no city id is given.
			if (TextUtil.isNotEmpty(initCityId)) {
				paramsHelper.setCityId(initCityId);
			} else if (TextUtil.isNotEmpty(initCountryId)) {
				paramsHelper.setCountryId(initCountryId);
			}

			if (TextUtil.isNotEmpty(order)) {
				paramsHelper.setOrderValue(order);
				mFilterBarWidget.highLightOrder(order);
			}

			if (TextUtil.isNotEmpty(keyword)) {
				paramsHelper.setSearchKeyWords(keyword);
				onUrlParaHasKeyword(keyword);
			}

			if (newMap.size() > 0) {
				paramsHelper.setExtraParams(newMap);
				mFilterBarWidget.heighlightFilter(newMap);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * url里有keyword时调用, 子类可重写这个方法.
	 * @param keyword
	 */
	protected void onUrlParaHasKeyword(String keyword){
	}

	/** 处理传入的Destination筛选条件 */
	private String initCityId;
	private String initCountryId;

	/**
	 * "0" counts as no selection, and a city wins over a country. Both fields are cleared after
	 * one highlight. If neither qualifies, they stay set and are checked again after the next
	 * response.
	 */
	private void heighlightInitDestByCityIdOrCountryId() {
		if (TextUtil.isNotEmpty(initCityId) && !"0".equals(initCityId)) {
			mFilterBarWidget.highlightDestByPoiValue(initCityId);
			initCityId = null;
			initCountryId = null;
		} else if (TextUtil.isNotEmpty(initCountryId) && !"0".equals(initCountryId)) {
			mFilterBarWidget.highlightDestByPoiValue(initCountryId);
			initCityId = null;
			initCountryId = null;
		}
	}

	/** 处理传入的Category(类型)筛选条件 */
	private String initCategoryId;

	/**
	 * Called after every response with whatever initCategoryId holds, then cleared, so later
	 * responses pass null.
	 */
	private void heighlightInitCategory() {
		mFilterBarWidget.heighlightCategory(initCategoryId);
		initCategoryId = null;
	}

	/** 处理传入的Filter(变量条件)筛选条件 */
	private Map<String, String> initExtraParams;

	/**
	 * Applied once and then cleared, so later user changes to extras are not overwritten.
	 */
	private void highLightInitExtraParams() {
		if (CollectionUtil.isNotEmpty(initExtraParams)) {
			mFilterBarWidget.heighlightFilter(initExtraParams);
			initExtraParams = null;
		}
	}

	@Override
	protected void invalidateXListView(List<?> newsList, boolean isHasMore) {
		super.invalidateXListView(newsList, isHasMore);
        // Scrolls the first list item to sit mFilterBarHeight below the top, just under the pinned
        // bar, over 0 ms.
        if (scrollToFilterBar) mListView.smoothScrollToPositionFromTop(mListView.getHeaderViewsCount(), mFilterBarHeight, 0);
		// 因为展示不完全的listview会导致footer被过早的显示，属于bug。所以需要进行特殊处理
        int neededHeight = getNeedHeight(mAdapter.getData());
		if (neededHeight != 0) {
			mFooter.findViewById(R.id.flContent).getLayoutParams().height = neededHeight;
			mFooter.invalidate();
			mFooter.requestLayout();
			ViewUtil.showView(mFooter.findViewById(R.id.flContent));
		} else {
			// 数据占满页面的话, 隐藏图片
			mFooter.findViewById(R.id.flContent).getLayoutParams().height = FOOTER_FOR_LOGO_HEIGHT;
			mFooter.invalidate();
			mFooter.requestLayout();
			ViewUtil.goneView(mFooter.findViewById(R.id.flContent));
		}
	}

	/** 根据数据返回的评论筛选使用与否改变过滤条高度 */
	protected void changeFilterBarHeight(boolean filterOutVisible) {
		// The placeholder's rvFilter row is shown or hidden to match, so the header bar and the
		// floating bar keep the same height.
		if (filterOutVisible) {
			mFilterBarHeight = FILTER_BAR_HEIGHT;
			if (mFilterBarPlaceholderFrame != null) {
				showView(mFilterBarPlaceholderFrame.findViewById(R.id.rvFilter));
			}
		} else {
			mFilterBarHeight = FILTER_BAR_HEIGHT_NO_FILTER_OUT;
			if (mFilterBarPlaceholderFrame != null) {
				goneView(mFilterBarPlaceholderFrame.findViewById(R.id.rvFilter));
			}
		}
	}

	/**
	 * Resets category, destination, extras, order, departure and times in both the helper and the
	 * widget before setting the keyword, so a new search starts unfiltered at the top. It does
	 * nothing if called before initData has created the helper.
	 */
	public void refreshDealListByKeywords(String keywords) {
		if (mParamsHelper != null){
			mParamsHelper.clearCategoryParams();
			mParamsHelper.clearDestParams();
			mParamsHelper.clearExtraParams();
            mParamsHelper.setOrderValue(null); // 重置排序
            mParamsHelper.setDeparture(null);  // 重置起飞时间
            mParamsHelper.setTimes(null);      // 重置出行时间

			mFilterBarWidget.setCategoryId("");
			mFilterBarWidget.getCategoryPop().setNeedRefresh(true);
			mFilterBarWidget.getCategoryPop().setSelectionById("0");

			// 重置目的地
			mFilterBarWidget.setDestPopDestName("");
			mFilterBarWidget.getDestPop().resetDestinationStatus();
			mFilterBarWidget.getDestPop().setNeedRefresh(true);

			mFilterBarWidget.getFilterPop().clearParams();
			mFilterBarWidget.getFilterPop().setNeedRefresh(true);
			mFilterBarWidget.clearAllSelections();

			mParamsHelper.setSearchKeyWords(keywords);
            scrollToFilterBar = false;

            // 滚动到顶部
            mListView.smoothScrollToPosition(0);
            launchRefreshOnly();
		}
	}


    /** 重置目的地 */
    protected void resetDestination() {
        // Sets the bar label and the destination popup back to the all-destinations text and
        // clears the destination from the query.
        mFilterBarWidget.setDestName("全部目的地", false);
        mFilterBarWidget.getDestPop().setDestination("全部目的地");
        mParamsHelper.setDest(null);
    }

    /** 重置分类列表 */
    protected void resetCategoryType() {
        // The default is the first type of the first category group. Any exception, such as a
        // group with an empty types list, is printed and ignored, which leaves the category partly
        // reset.
        try {
            if (mFilterBarWidget.getCategoryPop() != null && com.rentalor.util.CollectionUtil.isNotEmpty(mFilterBarWidget.getCategoryPop().getTypeData())) {
                mFilterBarWidget.getCategoryPop().reset();
                DealFilterList.FilterEntity.TypeEntity entity = mFilterBarWidget.getCategoryPop().getTypeData().get(0);
                DealFilterList.FilterEntity.TypeEntity.TypesEntity type = entity.getTypes().get(0);
                mFilterBarWidget.setCategoryName(type.getCatename(), false);
                mParamsHelper.setTag(type.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 重置排序 */
    protected void resetOrder() {
        // Selects the first sort entry as the default; its int id is sent as a string.
        if (mFilterBarWidget.getSequencePop() != null && com.rentalor.util.CollectionUtil.isNotEmpty(mFilterBarWidget.getSequencePop().getTypeData())) {
            mFilterBarWidget.getSequencePop().setSelection(0);
            DealFilterList.FilterEntity.OrderEntity order = mFilterBarWidget.getSequencePop().getTypeData().get(0);
            mFilterBarWidget.setSequenceName(order.getOrder_name(), false);
            mParamsHelper.setOrderValue(Integer.toString(order.getId()));
        }
    }

    /** 重置更多筛选项 */
    protected void resetMoreOptions() {
        // Extras, departure and times are cleared only when the more-options popup exists.
        if (mFilterBarWidget.getFilterPop() != null) {
            mFilterBarWidget.getFilterPop().resetSelection();
            mFilterBarWidget.setFilterName("更多筛选", false);
            mParamsHelper.clearExtraParams();
            mParamsHelper.setDeparture(null);
            mParamsHelper.setTimes(null);
        }
    }

	@Override
	protected void showContent() {
		super.showContent();
		// The floating bar lives in the frame, not in the list, so it is shown and hidden along
		// with the content by hand.
		showView(mFilterView);
	}

	@Override
	protected void hideContent() {
		super.hideContent();
		hideView(mFilterView);
	}

	private void initListView() {
		mListView = getListView();
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setVerticalScrollBarEnabled(false);
		//添加一个图片在下面，这个图片要按照Listview滑动的高度的进行动态修改。所以需要按照特殊计算
		mFooter = ViewUtil.inflateLayout(R.layout.view_add_deal_list_bottom, null);
        ViewUtil.goneView(mFooter.findViewById(R.id.flContent));
		mListView.addFooterView(mFooter);

		mAdapter = new DealFilterListAdapter(getActivity());
		// Opens the detail page with the deal id as a string when the item exists. Both event
		// calls fire even when no item is found.
		mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

			@Override
			public void onItemViewClick(int position, View view) {
				DealFilterList.ListEntity deal = mAdapter.getItem(position);
				if (deal != null) {
					OrderDealDetailActivity.startActivity(getActivity(), deal.getId() + "");
				}
                onUmengEvent("country_listproductclick");
                onUmengEvent("city_listproductclick");
			}
		});
		setAdapter(mAdapter);
		setSwipeRefreshEnable(false);
	}

	private void initFilterBar() {
		mFilterBarWidget = new FilterBarWidget(getActivity());
        // On each layout pass, popups get the frame height minus 43dp, the bar without its
        // filter-out row. For example, an 1800px frame at 3x density gives about 1800 - 129 =
        // 1671px.
        getFrameView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int h = getFrameView().getHeight();
                mFilterBarWidget.setPopHeight(h - com.rentalor.util.DensityUtil.dip2px(43.0F));
            }
        });
		mFilterView = mFilterBarWidget.getContentView();
		// Added to the frame at wrap height over the list; onScroll sets its position with
		// layout() rather than through layout params.
		getFrameView().addView(mFilterView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mFilterBarWidget.setOnFilterClickListener(new OnFiltersClickListener() {
            @Override
            public void onFiltersClick(View view) {
                // A tap while the bar still sits below the top first scrolls the list so the bar
                // is pinned before its popup opens.
                if (mFilterView.getTop() > 0) {
                    mListView.smoothScrollToPositionFromTop(mListView.getHeaderViewsCount(), mFilterBarHeight, 0);
                }
            }
        });

		initFilterBarItemClickListners();
    }

	private void initFilterBarItemClickListners() {
		// 营地点击监听
		mFilterBarWidget.setCategoryPopOnItemClickListener(new DealCategoryTypeListPopWindow.OnCateTypeItemClick() {
			@Override
			public void onItemClick(DealFilterList.FilterEntity.TypeEntity.TypesEntity entity) {
                // Offline, the category popup stays open after the toast, while the other
                // listeners dismiss their popup before checking the network.
                if (DeviceUtil.isNetworkDisable()) {
                    showToast(R.string.toast_common_no_network);
                    return;
                }
                // A new category clears the extra params and resets the more-options popup, so the
                // old option selection does not carry over.
                mParamsHelper.clearExtraParams();          // 选择营地列表时候, 清除筛选等条件
                mParamsHelper.setTag(entity.getId());      // 选择营地列表时候, 添加营地Id
                mFilterBarWidget.getFilterPop().clearParams();    // 恢复标示位
                mFilterBarWidget.getFilterPop().setNeedRefresh(true); // 恢复标示位
                mFilterBarWidget.getCategoryPop().setNeedRefresh(true); // 恢复标示位
                scrollToFilterBar = true;
                launchRefreshOnly();
				mFilterBarWidget.getCategoryPop().dismiss();
			}
		});

        // destination 数据附加监听
        mFilterBarWidget.setDestPopOnDataAttachListener(new DealDestinationPopWindow.OnDataAttachListener() {

            @Override
            public void onDataAttach(DealFilterList.FilterEntity.SuperPoi superPoi) {
                mFilterBarWidget.getDestPop().dismiss();
                if (DeviceUtil.isNetworkDisable()) {
                    showToast(R.string.toast_common_no_network);
                } else {
                    mParamsHelper.clearExtraParams();
                    mParamsHelper.setDest(superPoi); // 选择目的地点击时候, 重置目的地
                    mFilterBarWidget.getFilterPop().clearParams();    // 恢复标示位
                    mFilterBarWidget.getFilterPop().setNeedRefresh(true); // 恢复标示位
                    mFilterBarWidget.getCategoryPop().setNeedRefresh(true); // 恢复标示位
                    scrollToFilterBar = true;
                    launchRefreshOnly();
                }
            }
        });

		// 筛选弹窗确认监听
		mFilterBarWidget.setOnFilterPopConfirmClick(new DealMoreOptionsPopWindow.OnCateTypeItemClick() {
			@Override
			public void onItemClick(Map<String, String> map) {
				mFilterBarWidget.getFilterPop().dismiss();
				if (DeviceUtil.isNetworkDisable()) {
					showToast(R.string.toast_common_no_network);
				} else {
					mParamsHelper.setExtraParams(map);
                    // 选择了起飞机场的时候, 重置起飞时间
                    mDeparture = mFilterBarWidget.getDeparture();
                    if (mDeparture != null) {
                        mParamsHelper.setDeparture(null);
                    }
					mFilterBarWidget.getFilterPop().setNeedRefresh(false);
                    scrollToFilterBar = true;
					launchRefreshOnly();
				}
			}
		});

		// 排序弹窗item点击监听
		mFilterBarWidget.setSequencePopItemClickListner(new DealSequencePopWindow.OnCateTypeItemClick<DealFilterList.FilterEntity.OrderEntity>() {
			@Override
			public void onItemClick(DealFilterList.FilterEntity.OrderEntity order) {
				mFilterBarWidget.getSequencePop().dismiss();
				if (DeviceUtil.isNetworkDisable()) {
					showToast(R.string.toast_common_no_network);
				} else {
					DealFilterListCommonFragment.this.onUmengEvent("LmListingFilterOrder", order.getOrder_name());
					mParamsHelper.setOrderValue(Integer.toString(order.getId()));
					mFilterBarWidget.getFilterPop().setNeedRefresh(false);
                    scrollToFilterBar = true;
					launchRefreshOnly();
				}
			}
		});

		// 评论筛选点击监听
		mFilterBarWidget.setFilterOutAdapterOnItemClickListner(new OnItemViewClickListener() {

			@Override
			public void onItemViewClick(int position, View view) {
				mFilterBarWidget.getSequencePop().dismiss();
				if (DeviceUtil.isNetworkDisable()) {
					showToast(R.string.toast_common_no_network);
				} else {
					// Hands the current helper to the filter-out adapter just before the refresh,
					// which then reads the same helper.
					mFilterBarWidget.getFilterOutAdapter().setParamHelper(mParamsHelper);
					mFilterBarWidget.getFilterPop().setNeedRefresh(false);
                    scrollToFilterBar = true;
					launchRefreshOnly();
				}
			}
		});
    }

	private void initListeners() {
		// scrollY is the negative of the header's top, so it grows as the header scrolls up;
		// without a header it stays 0. Both layout passes and list scrolling feed the same
		// onScroll.
		getFrameView().getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int scrollY = 0;
						if (mHeaderWidget != null)
							scrollY = -mHeaderWidget.getContentView().getTop();
						onScroll(scrollY);
					}
				});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int scrollY = 0;
				if (mHeaderWidget != null)
					scrollY = -mHeaderWidget.getContentView().getTop();
				DealFilterListCommonFragment.this.onScroll(scrollY);
			}
		});
	}

	private void setHeaderFilterbarClick() {
		// Taps on the header's built-in bar go to onClick, which forwards them to the floating
		// widget, so both bars open the same popups.
		mFilterBarPlaceholderFrame.findViewById(R.id.rlType).setOnClickListener(this);
		mFilterBarPlaceholderFrame.findViewById(R.id.rlDestination).setOnClickListener(this);
		mFilterBarPlaceholderFrame.findViewById(R.id.rlFilter).setOnClickListener(this);
		mFilterBarPlaceholderFrame.findViewById(R.id.rlSort).setOnClickListener(this);
	}

	private void addListFilterBarPlaceholderView() {
		// 增加过滤条占位的view
		FrameLayout rlFilterPlaceholder = new FrameLayout(getActivity());
		mFilterBarPlaceHolderView = ViewUtil.inflateLayout(R.layout.widget_deal_list_filter_bar);
		rlFilterPlaceholder.addView(mFilterBarPlaceHolderView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		mFilterBarPlaceholderFrame = rlFilterPlaceholder;
		addHeaderView(mFilterBarPlaceholderFrame);
	}

	/**
	 * While the placeholder is on screen, the floating bar follows it, and it pins at 0 once it
	 * would go above the top. Example: placeholder top 600 inside a header whose top is -200 gives
	 * scrollY 200 and top 400, so the bar covers the placeholder exactly.
	 */
	private void onScroll(int scrollY) {

		if (mFilterBarHeight < 0) {
			return;
		}
		// Once the first visible row is past every header, the placeholder is off screen, so the
		// bar is simply pinned at the top.
		if (mListView.getFirstVisiblePosition() > mListView.getHeaderViewsCount()) {
			mFilterView.layout(0, 0, mFilterView.getWidth(), mFilterBarHeight);
			ViewUtil.showView(mFilterView);
			needUpdateStatus = true;
		} else {
			int top = mFilterBarPlaceholderFrame.getTop() - scrollY;
			LogMgr.e("onScroll", "scrollY===" + scrollY);
			LogMgr.e("onScroll", "filterPlaceFrame getTop==" + mFilterBarPlaceholderFrame.getTop());
            if (top <= 0) {
				ViewUtil.showView(mFilterView);
				top = 0;
				needUpdateStatus = true;
			} else {
				// Only while the bar follows the placeholder does the placeholder take over the
				// bar's current labels and icons.
				SyncFilterStatus();
			}
			mFilterView.layout(0, top, mFilterView.getWidth(), top + mFilterBarHeight);
		}
	}

	/**
	 * Copies text, text colors and caret icons from the floating bar to the placeholder, so it
	 * shows the same selection when the bar moves off it. For sort, only the caret is copied.
	 */
	private void SyncFilterStatus() {
		if (!needUpdateStatus) {
			return;
		}
		// 类型的筛选
		QaTextView tvTypeContent = (QaTextView) mFilterView.findViewById(R.id.tvFilterType);
		ImageView ivTypeCaret = (ImageView) mFilterView.findViewById(R.id.ivFilterType);
		// 目的地的筛选
		QaTextView tvDestContent = (QaTextView) mFilterView.findViewById(R.id.tvFilterDestination);
		ImageView ivDestCaret = (ImageView) mFilterView.findViewById(R.id.ivFilterDestination);
		// 筛选的筛选
		QaTextView tvFilterContent = (QaTextView) mFilterView.findViewById(R.id.tvFilter);
		ImageView ivFilterCaret = (ImageView) mFilterView.findViewById(R.id.ivFilter);
		// 排序
		ImageView ivSequenceCaret = (ImageView) mFilterView.findViewById(R.id.ivSort);

		// 类型的筛选
		QaTextView tvTypeContentPlace = (QaTextView) mFilterBarPlaceholderFrame.findViewById(R.id.tvFilterType);
		ImageView ivTypeCaretPlace = (ImageView) mFilterBarPlaceholderFrame.findViewById(R.id.ivFilterType);
		// 目的地的筛选
		QaTextView tvDestContentPlace = (QaTextView) mFilterBarPlaceholderFrame.findViewById(R.id.tvFilterDestination);
		ImageView ivDestCaretPlace = (ImageView) mFilterBarPlaceholderFrame.findViewById(R.id.ivFilterDestination);
		// 筛选的筛选
		QaTextView tvFilterContentPlace = (QaTextView) mFilterBarPlaceholderFrame.findViewById(R.id.tvFilter);
		ImageView ivFilterCaretPlace = (ImageView) mFilterBarPlaceholderFrame.findViewById(R.id.ivFilter);
		// 排序
		ImageView ivSequenceCaretPlace = (ImageView) mFilterBarPlaceholderFrame.findViewById(R.id.ivSort);

		tvTypeContentPlace.setText(tvTypeContent.getText().toString());
		tvTypeContentPlace.setTextColor(tvTypeContent.getTextColors());
		ivTypeCaretPlace.setImageDrawable(ivTypeCaret.getDrawable());

		tvFilterContentPlace.setText(tvFilterContent.getText().toString());
		tvFilterContentPlace.setTextColor(tvFilterContent.getTextColors());
		ivFilterCaretPlace.setImageDrawable(ivFilterCaret.getDrawable());

		tvDestContentPlace.setText(tvDestContent.getText().toString());
		tvDestContentPlace.setTextColor(tvDestContent.getTextColors());
		ivDestCaretPlace.setImageDrawable(ivDestCaret.getDrawable());

		ivSequenceCaretPlace.setImageDrawable(ivSequenceCaret.getDrawable());

		needUpdateStatus = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlType:
			mFilterBarWidget.performTypeClick();
			break;
		case R.id.rlDestination:
			mFilterBarWidget.performDestinationClick();
			break;
		case R.id.rlFilter:
			mFilterBarWidget.performFilterClick();
			break;
		case R.id.rlSort:
			mFilterBarWidget.performSortClick();
			break;
		default:
			break;
		}
	}

	/**
	 * Measures one row with unspecified specs and caches it, treating all rows as the same height.
	 * Example: frame 1800, row 300, 4 rows, bar 129 gives 471. A result from 1 to 119 (under 40dp
	 * at 3x density) is raised to 40dp, and zero or negative returns 0.
	 */
	protected int getNeedHeight(List<DealFilterList.ListEntity> mData) {
    	if (itemHeight == 0){

			View view = ViewUtil.inflateLayout(R.layout.item_deal_filter_list, null);
			view.measure(0, 0);
			itemHeight = view.getMeasuredHeight();
		}
		int listViewTotalHeight = itemHeight * com.rentalor.util.CollectionUtil.size(mData);
		int otherHeight = getFrameView().getHeight() - listViewTotalHeight - mFilterBarHeight;
		if (otherHeight >= 0) {
			// 需要占满后续的高度
			return otherHeight > 0 && otherHeight < FOOTER_FOR_LOGO_HEIGHT ? FOOTER_FOR_LOGO_HEIGHT : otherHeight;
		}
		return 0;
	}

	/**
	 * No arguments are set, so initData builds a default helper.
	 */
	public static <T extends DealFilterListCommonFragment> T newInstance(Context context, Class<T> clazz) {
		return (T) Fragment.instantiate(context, clazz.getName());
	}

	public static <T extends DealFilterListCommonFragment> T newInstanceByWebUrl(Context context, String url,
	                                                                             Class<T> clazz) {
		DealListParamsHelper paramsHelper = new DealListParamsHelper();
		try {
			// If decoding fails, the URL becomes empty, so the non-empty check in
			// getListOnInvalidateContent skips scheme configuration.
			url = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			if (LogMgr.isDebug()) {
				e.printStackTrace();
			}
			url = "";
		}
		LogMgr.e("deallist", url);
		paramsHelper.setWeb_url(url);
		return newInstanceByHelper(context, paramsHelper, clazz);
	}

	public static <T extends DealFilterListCommonFragment> T newInstanceByKeyWords(Context context, String keyWords,
	                                                                             Class<T> clazz) {
		DealListParamsHelper paramsHelper = new DealListParamsHelper();
		paramsHelper.setSearchKeyWords(keyWords);
		return newInstanceByHelper(context, paramsHelper, clazz);
	}

	public static <T extends DealFilterListCommonFragment> T newInstanceByCategory(Context context, String categoryId,
	                                                                         String categoryTitle, Class<T> clazz) {
		DealListParamsHelper paramsHelper = new DealListParamsHelper();
		if (TextUtil.isNotEmpty(categoryId)) {
			paramsHelper.setTag(categoryId);
		}
        paramsHelper.setInitCategoryName(categoryTitle);
		return newInstanceByHelper(context, paramsHelper, clazz);
	}

	/**
	 * The country id is stored as a destination with key "country_id"; the category is set only
	 * when non-empty.
	 */
	public static <T extends DealFilterListCommonFragment> T newInstanceByCountryId(Context context, String categoryId,
	                                                                         String countryId, Class<T> clazz) {
		DealListParamsHelper paramsHelper = new DealListParamsHelper();
		if (TextUtil.isNotEmpty(categoryId)) {
			paramsHelper.setTag(categoryId);
		}
		DealFilterList.FilterEntity.SuperPoi destPoi = new DealFilterList.FilterEntity.SuperPoi();
		destPoi.setKey("country_id");
		destPoi.setValue(countryId);
		paramsHelper.setDest(destPoi);
		return newInstanceByHelper(context, paramsHelper, clazz);
	}

	public static <T extends DealFilterListCommonFragment> T newInstanceByCityId(Context context, String categoryId,
	                                                                         String cityId, Class<T> clazz) {
		DealListParamsHelper paramsHelper = new DealListParamsHelper();
		if (TextUtil.isNotEmpty(categoryId)) {
			paramsHelper.setTag(categoryId);
		}
		DealFilterList.FilterEntity.SuperPoi destPoi = new DealFilterList.FilterEntity.SuperPoi();
		destPoi.setKey("city_id");
		destPoi.setValue(cityId);
		paramsHelper.setDest(destPoi);
		return newInstanceByHelper(context, paramsHelper, clazz);
	}

	/**
	 * The helper is serialized under "params_helper" and read back in initData.
	 */
	public static <T extends DealFilterListCommonFragment> T newInstanceByHelper(Context context, DealListParamsHelper paramsHelper,
	                                                                               Class<T> clazz) {
		Bundle args = new Bundle();
		args.putSerializable("params_helper", paramsHelper);
		return (T) Fragment.instantiate(context, clazz.getName(), args);
	}

	/**
	 * The "is_for_search" flag stops onActivityCreated from loading the list on its own.
	 */
	public static <T extends DealFilterListCommonFragment> T newInstanceForSearch(Context context,
	                                                                                DealListParamsHelper paramsHelper, Class<T> clazz) {
		Bundle args = new Bundle();
		args.putBoolean("is_for_search", true);
		args.putSerializable("params_helper", paramsHelper);
		return (T) Fragment.instantiate(context, clazz.getName(), args);
	}

	private DealFilterHeaderWidget mHeaderWidget;
	private SearchListParamsHelper keywords;
	private boolean isInit;

	@Override
	public void setSearchKey(SearchListParamsHelper helper, boolean byClickSearchBar) {
		keywords = helper;
		if (byClickSearchBar && isInit) {
			refreshDealListByKeywords(helper.getKeyword());
		}
	}

	/**
	 * 添加合适的Header
	 */
	protected DealFilterHeaderWidget createListViewHeader() {
		return null;
	}
}
