/*
 * Shows hotel results in a RecyclerView in one of two modes chosen by fromType: HOTEL_SEARCH
 * queries the global search endpoint, and any other type loads a city hotel list with paging.
 * getRequest builds each page request, getListInvalidateContent reshapes the response, and
 * invalidateContent lays out the first page with a city header, a nice-room block and a topic
 * block. When a HOTEL_LIST page has fewer than five hotels, recommendations are fetched through a
 * presenter and appended. Real-time prices arrive through MultiRealTimePresenter and refresh rows
 * in place. The adapter reads fromType and paramsHelper when it is built, so both should be set
 * before the content view is created.
 */
package com.torbelio.android.hotel.activity.list;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.rentalor.util.TextUtil;
import com.rentalor.util.TimeUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.hotel.HotelModuleConsts;
import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.UmengHotelEvent;
import com.torbelio.android.hotel.activity.MultiRealTimePresenter;
import com.torbelio.android.hotel.adapter.list.HotelListRvAdapter;
import com.torbelio.android.hotel.adapter.provider.FROM_TYPE;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.hotel.bean.ISearchAllType;
import com.torbelio.android.hotel.bean.channel.SearchHotel;
import com.torbelio.android.hotel.bean.channel.SearchHotelItem;
import com.torbelio.android.hotel.bean.channel.SearchKeyDetailInfo;
import com.torbelio.android.hotel.bean.hotel.Supplier;
import com.torbelio.android.hotel.bean.list.HotelNiceRoom;
import com.torbelio.android.hotel.bean.list.HotelSearchTopic;
import com.torbelio.android.hotel.bean.list.SearchFromOther;
import com.torbelio.android.hotel.bean.list.SearchHotelEmpty;
import com.torbelio.android.hotel.event.GioJson;
import com.torbelio.android.hotel.http.HotelApi;
import com.torbelio.android.hotel.http.HotelHtpUtil;
import com.torbelio.android.hotel.utils.HotelJumpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view for three presenters and as the click listener for rows, row children and the
 * nice-room widget, so all of their callbacks come back here.
 */
public class HotelRvResultFragment extends BaseHttpRvFragmentEx<SearchHotel> implements SearchFragmentParams,
        MultiRealTimePresenter.MultiRealTimeView, HotelLoadRecommendPresenter.LoadRecommendView, BaseRvAdapter.OnItemClickListener<ISearchAllType>,
        BaseRvAdapter.OnItemChildClickListener<ISearchAllType>, HotelNiceRoomWidget.HotelNiceRoomFilterClickListener, HotelLoadNiceRoomPresenter.LoadNiceRoomView {

    private HotelListRvAdapter rvAdapter;
    private SearchListParamsHelper paramsHelper;

    private MultiRealTimePresenter multiRealTimePresenter;
    private HotelLoadRecommendPresenter hotelLoadRecommendPresenter;
    private HotelLoadNiceRoomPresenter hotelLoadNiceRoomPresenter;

    private HotelFilterViewModel hotelFilterViewModel;

    /**
     * Set in initData, so setSearchKey only starts an immediate request once the presenters and
     * maps exist.
     */
    private boolean isInit;

    private Activity mActivity;
    //分页保存酒店信息
    private HashMap<String, HotelSubItem> hotelHashMap;
    /**
     * Holds only recommended hotels by id, so their price lookups stay apart from the paged hotels
     * in hotelHashMap.
     */
    private HashMap<String, HotelSubItem> hotelRecommendHashMap;
    /**
     * Collects every list-mode hotel across pages and is published to the shared view model after
     * each page.
     */
    private List<SearchHotelItem> hotelList = new ArrayList<>();

    private boolean isShowRecommend;
    /**
     * Comma-separated ids of the few coarse results, for example "12,34", sent with recommendation
     * requests and later page requests.
     */
    private StringBuilder duplicateHotelIds = new StringBuilder();
    /**
     * Filled from a city keyword in invalidateList and read when the type 27 header is clicked.
     */
    private String mDestID = "";
    private String mCountryID = "";
    private String mHotelCityID = "";
    private String mHotelCountryID = "";

    private String mDestName = "";

    /**
     * Passed through to the search-all request parameters in HOTEL_SEARCH mode.
     */
    private boolean isRequestCity;
    private FROM_TYPE fromType;

    /**
     * The nice-room block currently in the adapter, kept so a later filter result can find and
     * replace it.
     */
    private HotelNiceRoom currentNiceRooms;

    public void setRequestCity(boolean requestCity, FROM_TYPE _fromType) {
        isRequestCity = requestCity;
        fromType = _fromType;
    }

    /**
     * Only stores the params until initData has run; the first visible call then loads them. After
     * init, an immediate request clears the recommendation state and duplicate ids before
     * refreshing.
     */
    @Override
    public void setSearchKey(SearchListParamsHelper params, boolean isImediatelyRequest) {
        paramsHelper = params;
        if (isImediatelyRequest && isInit) {//马上请求
            isShowRecommend = false;
            duplicateHotelIds = new StringBuilder();
            launchRefreshOnly();
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        launchRefreshOnly();
    }

    @Override
    protected void onFragmentVisibleChanged(boolean isVisible) {
        super.onFragmentVisibleChanged(isVisible);
    }

    @Override
    protected void initData() {
        // Everything below depends on the host activity, so this runs after the fragment is
        // attached.
        super.initData();
        isInit = true;
        mActivity = getActivity();
        // Scoped to the activity, so the filter screen and this list share dates, people, hotel
        // list and the reset flag.
        hotelFilterViewModel = ViewModelProviders.of(getActivity()).get(HotelFilterViewModel.class);
        hotelHashMap = new HashMap<>();
        hotelRecommendHashMap = new HashMap<>();
        multiRealTimePresenter = new MultiRealTimePresenter();
        multiRealTimePresenter.attach(this);

        hotelLoadRecommendPresenter = new HotelLoadRecommendPresenter();
        hotelLoadRecommendPresenter.attach(this, getActivity());

        hotelLoadNiceRoomPresenter = new HotelLoadNiceRoomPresenter();
        hotelLoadNiceRoomPresenter.attach(this, getActivity());
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Load more stays off until the first page arrives; invalidateContent or
        // onLoadRecommendDataSuccess switches it on.
        setSwipeRefreshEnable(false);
        rvAdapter = new HotelListRvAdapter(mActivity, fromType, this, paramsHelper);
        setAdapter(rvAdapter);
        setLoadMoreEnable(false);
        rvAdapter.setOnItemClickListener(this);
        rvAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected boolean invalidateContent(SearchHotel entries) {
        final boolean validate = super.invalidateContent(entries);
        if (entries != null && getPageIndex() == PAGE_START_INDEX) {
            if (fromType == FROM_TYPE.HOTEL_SEARCH) {
                QyHotelConfig.getHotelGio().onEvent(getActivity(), "searchHotel_event", new GioJson()
                        .putSearch(paramsHelper.getKeyword(), CollectionUtil.isNotEmpty(entries.getEntry())).build());
            }
            rvAdapter.setData(invalidateList(entries));
            if (isShowRecommend) {
                setLoadMoreEnable(false);
                // Asks for page 1 of recommendations with the duplicate ids gathered in
                // invalidateList. Returning true replaces the base class's result while these
                // load.
                hotelLoadRecommendPresenter.loadRecommendData(HotelHtpUtil.getHotelListParams(1, getPageLimit(), isShowRecommend, paramsHelper.getRequestParams(), paramsHelper.getDefaultParams(), duplicateHotelIds.toString()));
                return true;
            } else {
                setLoadMoreEnable(true);
                return validate;
            }
        } else {
            return validate;
        }
    }

    @Override
    protected List<?> getListInvalidateContent(SearchHotel entries) {
        if (fromType == FROM_TYPE.HOTEL_SEARCH) {
            return entries.getEntry();
        } else {
            if (mTempIndex == PAGE_START_INDEX) {
                hotelList.clear();
                hotelHashMap.clear();
                QyHotelConfig.getHotelGio().onEvent(getActivity(), "hotelSearch_event", new GioJson()
                        .putCity(paramsHelper.getRequestParams().get("city_name"), paramsHelper.getRequestParams().get("city_id"))
                        .putSearch(paramsHelper.getKeyword(), entries.getSearchList() != null && CollectionUtil.isNotEmpty(entries.getSearchList().getList())).build());
                // A null search list leaves entry and list as the response set them.
                if (entries.getSearchList() != null) {
                    entries.setEntry(entries.getSearchList().getList());
                }
                if (entries.getSearchList() != null) {
                    entries.setList(entries.getSearchList().getList());
                }
                if (entries.getSearchTopic() != null && CollectionUtil.isNotEmpty(entries.getSearchTopic().getSelection_list())) {
                    entries.setSelection_list(entries.getSearchTopic().getSelection_list());
                }
            }
            // Prices are requested only for a non-empty page smaller than MAX_PAGE_LIMIT; each
            // hotel is first mapped by id so the price result can be matched back.
            if (CollectionUtil.isNotEmpty(entries.getList()) && entries.getList().size() < HotelListFilterActivity.MAX_PAGE_LIMIT) {
                for (int i = 0; i < entries.getList().size(); i++) {
                    SearchHotelItem hotelSubItem = entries.getList().get(i);
                    hotelHashMap.put(hotelSubItem.getId(), hotelSubItem);
                }
                multiRealTimePresenter.loadRealTimePrice(hotelHashMap, paramsHelper.getRequestParams(), entries.getList());
            }
            hotelList.addAll(entries.getList());
            hotelFilterViewModel.hotelList.setValue(hotelList);
            return entries.getList();
        }
    }

    /**
     * Builds the first-page rows in order: an optional city header, the hotels, the nice-room
     * block and the topic block. It also records the destination fields and the ids needed for
     * recommendations.
     */
    private List invalidateList(SearchHotel entries) {
        List list = new ArrayList();
        mDestID = "";
        mDestName = "";
        if (entries.getKeyword() != null && (TextUtils.equals("place", entries.getKeyword().getType()) || TextUtils.equals("hotel_place", entries.getKeyword().getType()))) {
            SearchKeyDetailInfo dest = entries.getKeyword().getInfo();
            // Only a city keyword gives the header row; it is created as item type 27, which
            // onItemClick handles.
            if (dest != null && TextUtils.equals(dest.getPlace_type(), "city")) {
                SearchFromOther searchFromOther = new SearchFromOther(dest.getCn_name(), 27);
                searchFromOther.setHotelTotalNum(entries.getTotal());
                list.add(searchFromOther);

                // A hotel_place keyword takes the city id; a plain place keyword takes the
                // keyword's own id.
                mDestID = TextUtils.equals("hotel_place", entries.getKeyword().getType()) ? dest.getCity_id() : dest.getId();
                mCountryID = dest.getCountry_id();

                mHotelCityID = dest.getHotel_city_id();
                mHotelCountryID = dest.getHotel_country_id();
                mDestName = dest.getCn_name();
            }
        }
        if (CollectionUtil.isNotEmpty(entries.getEntry())) {
            list.addAll(entries.getEntry());
            // Needs more than seven hotels in list mode. Inserting at index 8 with no header
            // appends after the eighth hotel; with the header at index 0 it lands before the
            // eighth hotel.
            if (fromType == FROM_TYPE.HOTEL_LIST && CollectionUtil.size(entries.getEntry()) > 7
                    && CollectionUtil.isNotEmpty(entries.getHotelNiceRoom().getHotellist())) {
                currentNiceRooms = entries.getHotelNiceRoom();
                list.add(8, currentNiceRooms);
            }
            if (CollectionUtil.isNotEmpty(entries.getSelection_list())) {
                HotelSearchTopic hotelSearchTopic = new HotelSearchTopic(entries.getSelection_list(), mDestID, 2);
                int length = list.size();
                // A list longer than the entries has a header or nice-room row. It then needs more
                // than four rows, so header plus three hotels gets no topic, while header plus
                // four puts it at index 3. Without extras, four hotels already place it before the
                // fourth.
                if (length > entries.getEntry().size()) {
                    if (length > 4) {
                        list.add(3, hotelSearchTopic);
                    }
                } else if (length > 3) {
                    list.add(3, hotelSearchTopic);
                }
            }
        }

        //粗筛少于5家显示推荐酒店
        if (fromType == FROM_TYPE.HOTEL_LIST && CollectionUtil.size(entries.getEntry()) < 5) {
            // Makes invalidateContent start the recommendation load, and makes getRequest send the
            // flag and ids on later pages.
            isShowRecommend = true;
            for (HotelSubItem hotelSubItem : entries.getEntry()) {
                if (duplicateHotelIds.length() > 0) {
                    duplicateHotelIds.append(',');
                }
                duplicateHotelIds.append(hotelSubItem.getId());
            }
        }
        return list;
    }


    @Override
    protected QyerRequest<SearchHotel> getRequest(int tempIndex, int pageLimit) {
        if (tempIndex == PAGE_START_INDEX) {
            setLoadMoreEnable(false);
        }
        if (fromType == FROM_TYPE.HOTEL_SEARCH) {
            return QyerReqFactory.newGet(HotelApi.URL_GET_SEARCH_ALL, SearchHotel.class, HotelHtpUtil.getSearchHotelListParams(paramsHelper.getKeyword(), pageLimit, tempIndex, "hotel", isRequestCity, true));
        } else {
            return QyerReqFactory.newGet(tempIndex == PAGE_START_INDEX ? HotelApi.URL_APP_API_FETCH : HotelApi.URL_GET_CITY_HOTEL_GUIDE, SearchHotel.class, HotelHtpUtil.getHotelListParams(tempIndex, pageLimit, isShowRecommend, paramsHelper.getRequestParams(), paramsHelper.getDefaultParams(), duplicateHotelIds.toString()));
        }
    }

    @Override
    public void onLoadMultiRealTimeSuccess() {
        rvAdapter.notifyItemRangeChanged(0, rvAdapter.getData().size(), new HotelListRvAdapter.RefreshType(HotelListRvAdapter.RefreshType.Type.HOTEL));
    }

    @Override
    public void onLoadRecommendDataSuccess(SearchHotel mCurrentQyerResp) {
        if (CollectionUtil.isNotEmpty(mCurrentQyerResp.getList())) {
            //加空item标志
            List<ISearchAllType> temp = new ArrayList<>();
            temp.add(new SearchHotelEmpty("更多推荐酒店"));
            temp.addAll(mCurrentQyerResp.getList());
            hotelRecommendHashMap.clear();
            for (int i = 0; i < mCurrentQyerResp.getList().size(); i++) {
                SearchHotelItem hotelSubItem = mCurrentQyerResp.getList().get(i);
                hotelRecommendHashMap.put(hotelSubItem.getId(), hotelSubItem);
            }
            multiRealTimePresenter.loadRealTimePrice(hotelRecommendHashMap, paramsHelper.getRequestParams(), mCurrentQyerResp.getList());
            if (CollectionUtil.isNotEmpty(mCurrentQyerResp.getSelection_list())) {
                HotelSearchTopic hotelSearchTopic = new HotelSearchTopic(mCurrentQyerResp.getSelection_list(), TextUtil.isNotEmpty(paramsHelper.getRequestParams().get("city_id")) ? paramsHelper.getRequestParams().get("city_id") : "", 2);
                // Index 3 counts the label row, so the topic follows the label and two recommended
                // hotels.
                if (temp.size() > 3) {
                    temp.add(3, hotelSearchTopic);
                }
            }
            rvAdapter.addAll(temp);
            setLoadMoreEnable(true);
        }
        // Runs whether or not recommendations came back, so a page with neither hotels nor
        // recommendations shows the empty tip.
        if (CollectionUtil.isEmpty(rvAdapter.getData())) {
            hideContent();
            showEmptyTip();
        }
    }


    @Override
    public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable ISearchAllType item) {
        if (item == null) {
            return;
        }
        switch (item.getItemIType()) {
            case 13:
                HotelSubItem hotelSubItem = (HotelSubItem) item;
                String url = "";
                // The first dynamic supplier's url, if any, is the fallback for external booking.
                if (CollectionUtil.isNotEmpty(hotelSubItem.getDynamicSuppliersWithoutFull())) {
                    Supplier supplier = hotelSubItem.getDynamicSuppliersWithoutFull().get(0);
                    url = supplier.getUrl();
                }
                if (fromType == FROM_TYPE.HOTEL_SEARCH) {
                    QyHotelConfig.getHotelUmeng().onEvent(getActivity(), UmengHotelEvent.SEARCH_RESULT_HOTEL_CLICK);
                    if (paramsHelper != null) {
                        QyHotelConfig.getHotelGio().onEvent(getActivity(),
                                "searchHotelResultClick_event",
                                new GioJson()
                                        .putHotel(((SearchHotelItem) item).getName(), ((SearchHotelItem) item).getId())
                                        .putSearch(paramsHelper.getKeyword(), position).build());
                    }
                    // Search mode opens the app's detail page when configured to. Otherwise it
                    // opens the supplier url, or the detail page when there is no url.
                    if (QyHotelConfig.isToQyerDetail()) {
                        HotelJumpUtils.goHotelDetail(getActivity(), ((SearchHotelItem) item).getId(),
                                "");
                    } else {
                        if (TextUtil.isNotEmpty(url)) {
                            QyHotelConfig.getQyerRouter().goRouter4Common(mActivity, url);
                        } else {
                            HotelJumpUtils.goHotelDetail(getActivity(), ((SearchHotelItem) item).getId(),
                                    "");
                        }
                    }
                } else {
                    QyHotelConfig.getHotelUmeng().onEvent(getActivity(), UmengHotelEvent.HOTELLIST_HOTELDETAIL);
                    // List mode opens the detail page when configured to, when there is no
                    // supplier url, or before real-time prices load. Otherwise it routes to the
                    // supplier url.
                    if (QyHotelConfig.isToQyerDetail() || TextUtil.isEmpty(url) || !((SearchHotelItem) item).hasLoadedRealTimePrice()) {
                        // Detail navigation passes the first and second selected dates and the
                        // people selection, so nothing happens until dates exist in the view
                        // model.
                        if (hotelFilterViewModel != null && hotelFilterViewModel.dates.getValue() != null) {
                            QyHotelConfig.getHotelGio().onEvent(getActivity(), "hotelSearchResultClick_event",
                                    new GioJson()
                                            .putCity(paramsHelper.getRequestParams().get("city_name"), paramsHelper.getRequestParams().get("city_id"))
                                            .putSearch(paramsHelper.getKeyword(), position)
                                            .putHotel(hotelSubItem.getName(), hotelSubItem.getId())
                                            .putHotelChannel(CollectionUtil.isNotEmpty(hotelSubItem.getDynamicSuppliersWithoutFull()) ? hotelSubItem.getDynamicSuppliersWithoutFull().get(0).getSupplier() : "", CollectionUtil.isNotEmpty(hotelSubItem.getDynamicSuppliersWithoutFull()) ? hotelSubItem.getDynamicSuppliersWithoutFull().get(0).getPriceDouble() : 0).build());
                            HotelJumpUtils.goHotelDetail(getActivity(), ((SearchHotelItem) item).getId(),
                                    "", TimeUtil.getSimpleTypeText(hotelFilterViewModel.dates.getValue().get(0).getTime()), TimeUtil
                                            .getSimpleTypeText(hotelFilterViewModel.dates.getValue().get(1).getTime()), hotelFilterViewModel.peopleSelectModel.getValue());
                        }
                    } else {
                        QyHotelConfig.getQyerRouter().goRouter4Common(mActivity, url);
                    }
                }
                break;
            case 27:
                // Uses the destination fields saved in invalidateList to open the city hotel
                // filter screen; only search mode reacts.
                if (fromType == FROM_TYPE.HOTEL_SEARCH) {
                    QyHotelConfig.getHotelUmeng().onEvent(getActivity(), UmengHotelEvent.SEARCH_RESULT_HOTEL_TOALL_CLICK);
                    HotelJumpUtils.goHotelFilterFromBigSearchHotelTopBar(mActivity, mDestID, mDestName, mCountryID, mHotelCityID, mHotelCountryID, HotelModuleConsts.SEARCH_HOTELTAB_RESULT_LIST_MORE,
                            HotelFromManager.from_QyerSearchActivity_hotelSelection);
                }
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseRvAdapter adapter, View view, int position, @Nullable ISearchAllType item) {
        if (item == null) {
            return;
        }
        switch (item.getItemIType()) {
            // Type 29 rows reset the shared filter through the view model when their confirm
            // button is tapped.
            case 29:
                if (view.getId() == com.torbelio.android.hotel.R.id.tvConfirm) {
                    hotelFilterViewModel.resetFilter.setValue(true);
                }
                break;
            case 13:
                if (view.getId() == com.torbelio.android.hotel.R.id.rlBottom) {
                    QyHotelConfig.getHotelUmeng().onEvent(getActivity(), UmengHotelEvent.HOTEL_LIST_ALL_PRICE);
                    // Expands the full price list once; later taps do nothing because the flag
                    // stays set, and the HOTEL payload rebinds only that row.
                    if (!((SearchHotelItem) item).isSeeMore()) {
                        ((SearchHotelItem) item).setSeeMore(true);
                        adapter.notifyItemChanged(position, new HotelListRvAdapter.RefreshType(HotelListRvAdapter.RefreshType.Type.HOTEL));
                    }

                }
                break;
        }
    }

    @Override
    public void doOnRetry() {
        super.doOnRetry();
        // A retry also asks the filter screen, through the shared view model, to reset its
        // filters.
        hotelFilterViewModel.resetFilter.setValue(true);
    }

    @Override
    public void onDestroy() {
        // Detaches every presenter before the base teardown so late responses do not call back
        // into a destroyed view.
        multiRealTimePresenter.dettach();
        hotelLoadRecommendPresenter.dettach();
        hotelLoadNiceRoomPresenter.dettach();
        super.onDestroy();
    }

    @Override
    public void onFilterClick(HotelNiceRoom.FiltersBean filtersBean, int position) {
        // Tapping an already selected filter does nothing. Otherwise the filter's start and end
        // are put into the map from getRequestParams and the nice-room block is reloaded.
        if (!filtersBean.isSelected()) {
            Map<String, String> stringStringMap = paramsHelper.getRequestParams();
            stringStringMap.put("start", filtersBean.getF_start());
            stringStringMap.put("end", filtersBean.getF_end());
            hotelLoadNiceRoomPresenter.loadNiceRoomData(stringStringMap);
        }
    }

    @Override
    public void onNiceRoomItemClick(HotelSubItem hotel, int position) {
        if (hotel != null) {
            QyHotelConfig.getQyerRouter().goRouter4Common(getActivity(), hotel.getUrl());
        }
    }

    @Override
    public void onLoadNiceRoomDataSuccess(HotelNiceRoom mCurrentQyerResp) {
        // Finds the old block by its place in the adapter data and swaps in the new one.
        // currentNiceRooms is updated afterward so the next filter result can find this block.
        int indexOf = rvAdapter.getData().indexOf(currentNiceRooms);
        rvAdapter.getData().set(indexOf, mCurrentQyerResp);
        rvAdapter.notifyItemChanged(indexOf);
        currentNiceRooms = mCurrentQyerResp;
    }
}
