/*
 * Shows a paged list of deals under a header bar with category, destination, more-options and sort
 * filters plus a search keyword, and sends analytics trace requests. All query state lives in one
 * DealListParamsHelper: popups and the public setters write into it, the two request builders turn
 * it into list requests, and executeTrace turns it into a trace query string. Filter popups need
 * category data, which is fetched on the first bar click into categoryAll and then opens the popup
 * remembered in mPopWindowType. Each first-page load also reloads the banner ad as the list's top
 * header and removes the bottom footer, which getListOnInvalidateContent adds back when a page
 * comes back short.
 */
package com.torbelio.android.lastminute.activity.search;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.RaUtils;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.rentalor.view.asyncimage.AsyncImageView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.user.notify.AddNotifyActivity;
import com.torbelio.android.lastminute.adapter.search.DealListAdapter;
import com.torbelio.android.lastminute.bean.ads.DealListAdsBean;
import com.torbelio.android.lastminute.bean.deal.DealCategoryAll;
import com.torbelio.android.lastminute.bean.deal.DealCategoryType;
import com.torbelio.android.lastminute.bean.deal.DealDeparture;
import com.torbelio.android.lastminute.bean.deal.DealDestination;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.bean.deal.DealList;
import com.torbelio.android.lastminute.bean.deal.DealTimes;
import com.torbelio.android.lastminute.bean.main.HomeCategory;
import com.torbelio.android.lastminute.httptask.DealListParamsHelper;
import com.torbelio.android.lastminute.httptask.GetAdsHttpUtil;
import com.torbelio.android.lastminute.httptask.SearchHttpUtil;
import com.torbelio.android.lastminute.utils.SharePreferenceUtil;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lastminute.window.pop.DealCategoryTypeListPopWindow;
import com.torbelio.android.lastminute.window.pop.DealDestinationPopWindow;
import com.torbelio.android.lastminute.window.pop.DealMoreSelectPopWindow;
import com.torbelio.android.lastminute.window.pop.DealSequencePopWindow;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.httptask.QyerResponse;
import com.torbelio.android.lib.httptask.RareferHtpUtil;
import com.torbelio.android.lib.httptask.ResponseTrance;
import com.torbelio.android.lib.httptask.TraceBean;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class DealListFragment extends QaHttpFrameXlvFragment<DealList> {

    /**
     * Task ids used with executeHttpTask and abortHttpTask, so a category fetch or ad fetch can be
     * addressed on its own.
     */
    private static final int HTTPTASK_WHAT_GET_CATEGORY_ALL = 1;
    private static final int HTTPTASK_WHAT_GET_ADS = 2;
    private DealDestination.DealCity mSelectedCity;
    private DealDestination.DealCountry mSelectedCountry;
    /**
     * Country preset by the four-argument setter; initHeader and initSelectPopWindows read it, and
     * it is cleared as soon as the user picks a destination.
     */
    private DealDestination.DealCountry VisaSelectCountry;
    private DealCategoryType mSelectedDealType;
    private DealDeparture mSelectedDealDeparture;
    private DealTimes mSeletedDealTimes;
    /**
     * Single source of query state, shared with the sequence and more-select popups, which receive
     * this same instance, and read by the request builders and executeTrace.
     */
    private DealListParamsHelper paramsHelper = new DealListParamsHelper();
    /**
     * Stays null until the first filter-bar click fetches it; selectBarClick refetches while it is
     * null and reuses it afterwards.
     */
    private DealCategoryAll categoryAll;
    private DealDestinationPopWindow mDesPw;
    private DealCategoryTypeListPopWindow mCateTypePw;
    private DealSequencePopWindow mSequencePw;
    private DealMoreSelectPopWindow morePw;
    /**
     * Values for mPopWindowType; showSelectPop switches on them to choose which popup to open.
     */
    private static final int POP_TYPE_MORESELECT = 0;
    private static final int POP_TYPE_DESTINATION = 1;
    private static final int POP_TYPE_ORDER = 2;
    private static final int POP_TYPE_CATE = 3;
    private DealListHeader header;
    /**
     * Set by selectBarClick before any fetch, so the popup chosen can still be opened after the
     * asynchronous category request returns.
     */
    private int mPopWindowType;
    private PopupWindow mPwLoading;
    /**
     * Footer added under a short page and removed before every request so it never sits between
     * old and newly loaded items.
     */
    private View mBottomLogo;
    private AsyncImageView mAivAd;
    private View mVshadow;
    private View mContentEmptyView;
    private QaTextView mTvSetNotify;
    private View FloatingLayout;// 浮层
    private ImageView ivDealListFloat;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Clears the shared AsyncImageView cache before the list loads its images.
        AsyncImageView.clearCache();
        setContentListView();
        getFragmentFrameView().setBackgroundColor(getResources().getColor(R.color.white_normal));
        // When the helper allows caching, cached data is shown first and then refreshed; otherwise
        // a plain network refresh runs.
        if (paramsHelper.onFrameSaveCache()) {
            executeFrameCacheAndRefresh();
        } else {
            executeFrameRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again through show/hide, onResume is run by hand so a new
        // keyword or a pending refresh is applied.
        if (!hidden) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        isPost = false;
        super.onResume();
        String keyWords = paramsHelper.getSearchKeyWords();
        header.setSearchKeyWords(keyWords);
        // A blank keyword shows the sort button; a keyword hides it and clears the sequence, so a
        // keyword search is sent without a sort choice.
        if (TextUtil.isEmptyTrim(keyWords)) {
            header.showSequenceBtn();
        } else {
            header.hideSequenceBtn();
            paramsHelper.setSequence("");
        }
        header.setSearchKeyWords(paramsHelper.getSearchKeyWords());
        // The flag is read and cleared before refreshing, so a request set by
        // setSearchKeyWordsAndFrameRefresh runs exactly once.
        boolean needRefresh = paramsHelper.isNeedRefresh();
        paramsHelper.setNeedRefresh(false);
        header.onResume();
        if (needRefresh) {
            executeFrameRefresh();
        }
        // 供埋点用
        executeTrace(paramsHelper, true);

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initContentView() {
        // The adapter is final so the click listener can look up the tapped item; a null item
        // opens nothing.
        final DealListAdapter adapter = new DealListAdapter(getActivity());
        adapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View clickView) {
                DealItem deal = (DealItem) adapter.getItem(position);
                if (deal != null) {
                    DealDetailActivity.start(getActivity(), deal.getId(), deal.getUrl());
                }
            }
        });
        setAdapter(adapter);
        // The header must exist before setFloatingLayer checks its sort button and before onResume
        // and the popups use it.
        initHeader();
        // Leaves 98dp at the top of the list frame for the header that initHeader adds to the
        // fragment frame view.
        getFrameView().setPadding(0, DensityUtil.dip2px(98), 0, 0);
        initSequencePopWindow();
        initSelectPopWindows();
        mContentEmptyView = ViewUtil.inflateLayout(R.layout.view_empty_deal_list, null);
        getFrameView().addView(mContentEmptyView);
        mVshadow = View.inflate(getActivity(), R.layout.view_deal_all_shadow, null);
        getFrameView().addView(mVshadow);
        // Both start hidden: the shadow is shown only with the sort popup, the empty view only
        // through showContentDisable.
        hideView(mVshadow);
        hideView(mContentEmptyView);

        // The action button in the empty view opens the screen for adding a notification.
        mTvSetNotify = (QaTextView) mContentEmptyView.findViewById(R.id.tvAction);
        mTvSetNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNotifyActivity.start(getActivity());
            }
        });

        setFloatingLayer();// 浮层
    }

    /**
     * Shows a one-time guide layer over the fragment, only while the sort button is visible and
     * the stored first-open flag is still false.
     */
    private void setFloatingLayer() {
        if (header.getSequenceVisible()
                && !SharePreferenceUtil.getFirstOpenCate(getActivity(), "first_open_detail_list")) {
            FloatingLayout = ViewUtil.inflateLayout(R.layout.view_floating_deal_list, null);
            getFragmentFrameView().addView(FloatingLayout);

            LinearLayout llFloating = (LinearLayout) FloatingLayout.findViewById(R.id.llFloating);
            ivDealListFloat = (ImageView) FloatingLayout.findViewById(R.id.ivDealListFloat);
            ivDealListFloat.setImageResource(R.drawable.floatinglayer_deallist);
            llFloating.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the layer hides it and saves the flag as true, so it is not shown on
                    // later visits.
                    goneView(FloatingLayout);
                    ViewUtil.goneImageView(ivDealListFloat);
                    SharePreferenceUtil.SaveFirstCate(getActivity(), true, "first_open_detail_list");
                }
            });
            showView(FloatingLayout);
        }
    }

    @Override
    protected HttpFrameParams getXListViewHttpParams(int nextPageStartIndex, int pageLimit) {

        // Index 1 means the first page: order values from the last result are cleared, the ad is
        // reloaded and a trace is sent, which later pages skip.
        if (nextPageStartIndex == 1) {
            paramsHelper.clearOrderNameAndValue();
            initAds();
            executeTrace(paramsHelper, false);

        }
        // The footer is removed before every request; getListOnInvalidateContent adds it back if
        // the new page is short.
        if (mBottomLogo != null) {
            getListView().removeFooterView(mBottomLogo);
        }
        return new HttpFrameParams(
                paramsHelper.getDealListParams(nextPageStartIndex, pageLimit),
                DealList.class);
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        initAds();
        paramsHelper.clearOrderNameAndValue();
        if (mBottomLogo != null) {
            getListView().removeFooterView(mBottomLogo);
        }
        executeTrace(paramsHelper, false);
        return new HttpFrameParams(
                paramsHelper.getDealListParams(1, getPageLimit()),
                DealList.class);
    }

    @Override
    protected List<?> getListOnInvalidateContent(DealList result) {
        // Order name and value from the response are kept in the helper, where the next request
        // and the trace read them, until a first-page request clears them.
        paramsHelper.setOrderName(result.getOrderName());
        paramsHelper.setOrderValue(result.getOrderValue());
        // A page with fewer items than the limit marks the end of the list, for example 7 items
        // with a limit of 20, so the footer is added; the view is inflated once and reused.
        if (CollectionUtil.size(result.getLastminutes()) < (getPageLimit())) {
            if (mBottomLogo == null) {
                mBottomLogo = ViewUtil.inflateLayout(R.layout.view_add_deal_list_bottom, null);
            }
            getListView().addFooterView(mBottomLogo);
        }
        return result.getLastminutes();
    }

    @Override
    protected boolean onFrameSaveCache(QyerResponse<DealList> resp) {
        // Uses the same helper rule as onActivityCreated, so caching on load and saving the
        // response always agree.
        return paramsHelper.onFrameSaveCache();
    }

    @Override
    protected void showContentDisable() {
        showView(mContentEmptyView);
    }

    @Override
    protected void hideContentDisable() {
        hideView(mContentEmptyView);
    }

    /**
     * Sends a trace of the current query; it returns at once in debug mode, when CURRENT_NAME is
     * empty, or when RaUtils.isOpen_off is false.
     */
    private void executeTrace(DealListParamsHelper helper, boolean isRefersh) {
        if (RaUtils.ismDebugStatus() || !TextUtil.isNotEmpty(CURRENT_NAME) || !RaUtils.isOpen_off()) {// 如果为调试则不会接入ra
            return;
        } else {
            // The query fields are joined into one string; page_size and page are fixed at 10 and
            // 1 whatever page was loaded.
            String params = "page_size=10&page=1&product_type=" + helper.getProductType() + "&continent_id="
                    + helper.getContinentId() + "&country_id=" + helper.getCountryId() + "&departure="
                    + helper.getDeparture() + "&times=" + helper.getTimes() + "&city_id="
                    + helper.getCityId() + "&orderName=" + helper.getOrderName() + "&orderValue="
                    + helper.getOrderValue() + "&kw=" + helper.getSearchKeyWords()
                    + "&sequence=" + helper.getSequence();
            // The whole string is URL-encoded so it travels as a single parameter value.
            params = URLEncoder.encode(params);
            TraceBean bean = new TraceBean();
            // The page is this activity's simple name and the referer is the last stored class
            // name.
            bean.setRa_n_page(getActivity().getClass().getSimpleName());
            bean.setRa_n_referer(RaUtils.getMlastClassName());
            bean.setRa_n_model(RaUtils.getRaNmodel());
            bean.setParams(params);
            executeRaTraceRefresh(bean);
            // Only the onResume call stores this activity as the last class name, so later trace
            // pages report it as their referer; the model is reset after every trace.
            if (isRefersh) {
                RaUtils.getmRa().storeLastClassName(getActivity().getClass().getSimpleName());
            }
            RaUtils.getmRa().storeRaNmodel("");
        }
    }

    private void executeRaTraceRefresh(TraceBean bean) {
        // Any trace request still running is aborted, so only the latest one is in flight.
        abortHttpTask(RareferHtpUtil.RareferStatus);
        executeHttpTask(RareferHtpUtil.RareferStatus, RareferHtpUtil.getRareferData(bean),
                new QyerJsonListener<ResponseTrance>(ResponseTrance.class) {
                    @Override
                    public void onTaskPre() {

                    }

                    @Override
                    public void onTaskResult(ResponseTrance result) {
                        // Only the exact strings true and false change the stored switch; a null
                        // result, an empty value or any other text leaves it unchanged.
                        if (result != null && TextUtil.isNotEmpty(result.getOn_off())
                                && result.getOn_off().equals("true")) {
                            RaUtils.getmRa().storeOpen_offStatus(true);
                        } else if (result != null && TextUtil.isNotEmpty(result.getOn_off())
                                && result.getOn_off().equals("false")) {
                            RaUtils.getmRa().storeOpen_offStatus(false);
                        }
                    }

                    @Override
                    public void onTaskFailed(int failedCode, String msg) {

                    }
                });

    }

    /**
     * Fetches all category data while a loading popup hangs under the header divider; on success
     * it stores the data, refreshes the more-select popup and opens the popup chosen in
     * mPopWindowType, and on failure it only hides the loader.
     */
    private void excuteGetCategoryAll() {
        executeHttpTask(HTTPTASK_WHAT_GET_CATEGORY_ALL, SearchHttpUtil.getAllCategories(),
                new QyerJsonListener<DealCategoryAll>(DealCategoryAll.class) {
                    @Override
                    public void onTaskPre() {
                        showLoadingPop(header.getContentView().findViewById(R.id.vSplit));
                    }

                    @Override
                    public void onTaskResult(DealCategoryAll result) {
                        hideLoadingPop();
                        categoryAll = result;
                        if (morePw != null) {
                            morePw.updateData(categoryAll);
                            morePw.initSelected();
                        }
                        showSelectPop();
                    }

                    @Override
                    public void onTaskFailed(int failedCode, String msg) {
                        hideLoadingPop();
                    }
                });
    }

    private void initHeader() {
        header = new DealListHeader(
                getActivity(),
                ViewUtil.inflateLayout(R.layout.view_header_deal_list, null));
        // Index 0 puts the header first among the fragment frame's children.
        getFragmentFrameView().addView(header.getContentView(), 0);
        header.setOnDealTitleClickListner(new DealListHeader.onDealListTitleClickListner() {
            @Override
            public void onClickOrder() {
                onUmengEvent("ListSort");
                selectBarClick(POP_TYPE_ORDER);
            }

            @Override
            public void onClickClearSearchContent() {
                paramsHelper.setSearchKeyWords("");
                executeFrameRefresh();
            }

            @Override
            public void onClickCategoryType() {
                selectBarClick(POP_TYPE_CATE);
            }

            @Override
            public void onClickDestination() {
                selectBarClick(POP_TYPE_DESTINATION);
            }

            @Override
            public void onClickMoreSelect() {
                selectBarClick(POP_TYPE_MORESELECT);
            }
        });
        // 进入页面初始化
        header.setProductType(paramsHelper.getInitCategoryName());
        if (VisaSelectCountry != null && TextUtil.isNotEmpty(VisaSelectCountry.getCountry_name())) {
            header.setDestination(VisaSelectCountry.getCountry_name(), 0);
        }
    }

    private void initSequencePopWindow() {
        mSequencePw = new DealSequencePopWindow(getActivity(), paramsHelper);
        mSequencePw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sort popup writes its choice straight into the shared paramsHelper, so a
                // plain refresh sends it.
                executeFrameRefresh();
            }
        });

        mSequencePw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The shadow shown in showSelectPop for the sort popup is hidden again here.
                hideView(mVshadow);
            }
        });
    }

    private void initLoadingPopup() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_deal_pop_loading, null);
        // Dismissing the loader, whether through hideLoadingPop or by an outside tap, also aborts
        // the category fetch; the height is 100 pixels.
        mPwLoading = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, 100) {
            @Override
            public void dismiss() {
                super.dismiss();
                abortHttpTask(HTTPTASK_WHAT_GET_CATEGORY_ALL);
            }
        };
        // Focus and outside touch let a tap outside close the loader and so cancel the fetch.
        mPwLoading.setFocusable(true);
        mPwLoading.setOutsideTouchable(true);
        mPwLoading.update();
    }

    private void showLoadingPop(View v) {
        // The loading popup is built on first use and reused afterwards.
        if (mPwLoading == null) {
            initLoadingPopup();
        }
        mPwLoading.showAsDropDown(v);
    }

    private void hideLoadingPop() {
        if (mPwLoading != null) {
            // Any exception from dismiss is swallowed and only logged in debug builds.
            try {
                mPwLoading.dismiss();
            } catch (Exception e) {
                if (LogMgr.isDebug()) {
                    LogMgr.e(e.toString());
                }
            }
        }
    }

    private void initSelectPopWindows() {
        mCateTypePw = new DealCategoryTypeListPopWindow(getActivity());
        morePw = new DealMoreSelectPopWindow(getActivity(), paramsHelper);
        // The more-select popup updates paramsHelper itself; its button closes it and refreshes
        // only while the network is up.
        morePw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePw.dismiss();
                if (DeviceUtil.isNetworkEnable()) {
                    executeFrameRefresh();
                } else {
                    ToastUtil.showToast(R.string.toast_common_no_network);
                }
            }
        });
        mCateTypePw.setOnItemClickListener(new DealCategoryTypeListPopWindow.OnCateTypeItemClick() {
            @Override
            public void onItemClick(DealCategoryType clickedCategoryType) {
                mCateTypePw.dismiss();
                if (DeviceUtil.isNetworkEnable()) {
                    // The chosen type is stored first because the departure update, the header
                    // label and the helper all read it before the refresh.
                    mSelectedDealType = clickedCategoryType;
                    changeDepartureDataByCategoryType(mSelectedDealType.getId());
                    onUmengEvent("ListType", mSelectedDealType.getCatename());
                    header.setProductType(mSelectedDealType.getCatename());
                    paramsHelper.setProductType(mSelectedDealType.getId());
                    executeFrameRefresh();

                } else {
                    ToastUtil.showToast(R.string.toast_common_no_network);
                }
            }

        });
        mDesPw = new DealDestinationPopWindow(getActivity());
        // 当有签证Id时，默认事前选择签证Id空间国
        if (VisaSelectCountry != null) {
            mDesPw.setVisaCountry(VisaSelectCountry);
        }
        mDesPw.setPoiClick(new OnPoiClick() {
            @Override
            public void onClickCountry(int continentPosition, int countryPosition, boolean hasCityList) {
                // A country with a city list keeps the popup open so a city can be chosen next;
                // otherwise it closes.
                if (!hasCityList) {
                    mDesPw.dismiss();
                }
                if (DeviceUtil.isNetworkEnable()) {
                    VisaSelectCountry = null;
                    mSelectedCountry = mDesPw.getCountry(countryPosition);
                    String countryName = mDesPw.getCountryName(countryPosition);
                    if (hasCityList) {
                        header.setDestination(countryName, 1);
                    } else {
                        header.setDestination(countryName, 0);
                    }
                    onUmengEvent("ListPlace", countryName);
                    // Continent, country and city ids are all read from the popup's current
                    // selection, so an earlier city choice is replaced as well.
                    paramsHelper.setContinentId(mDesPw.getContentID());
                    paramsHelper.setCountryId(mDesPw.getCountryID());
                    paramsHelper.setCityId(mDesPw.getCityId());
                    executeFrameRefresh();

                } else {
                    showToast(R.string.toast_common_no_network);
                }
            }

            @Override
            public void onClickCity(int countryPosition, int position) {
                // A city choice always closes the popup and drops the preset country, even when
                // there is no network.
                mDesPw.dismiss();
                VisaSelectCountry = null;
                if (DeviceUtil.isNetworkEnable()) {
                    mSelectedCity = mDesPw.getCity(position);
                    String cityName = mDesPw.getThirdCityName(position);
                    header.setDestination(cityName, 0);
                    onUmengEvent("ListPlace", cityName);
                    paramsHelper.setContinentId(mDesPw.getContentID());
                    paramsHelper.setCountryId(mDesPw.getCountryID());
                    paramsHelper.setCityId(mDesPw.getThirdCityId());
                    executeFrameRefresh();
                } else {
                    showToast(R.string.toast_common_no_network);
                }
            }
        });
        // Each popup passes its own code to setUpdateArrowImg when it closes.
        mCateTypePw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                header.setUpdateArrowImg(1);
            }
        });
        mDesPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                header.setUpdateArrowImg(2);
            }
        });

        morePw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                header.setUpdateArrowImg(3);
            }
        });
    }

    /**
     * With no network only a toast is shown; without category data the fetch runs and opens the
     * popup when it finishes; otherwise the popup opens at once.
     */
    private void selectBarClick(int popWindowType) {
        mPopWindowType = popWindowType;
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
        } else if (categoryAll == null) {
            excuteGetCategoryAll();
        } else {
            showSelectPop();
        }
    }

    /**
     * 按分类改变出发地数据
     */
    private void changeDepartureDataByCategoryType(String cateId) {
        // 分类为1983或1050时出发地只保留全部
        if ("1983".equals(cateId) || "1050".equals(cateId)) {
            // Departures are replaced by a single all-departures entry with an empty city, and the
            // helper's departure is cleared so the request matches that entry.
            ArrayList<DealDeparture> list = new ArrayList<>();
            DealDeparture allDepatures = new DealDeparture();
            allDepatures.setCity("");
            allDepatures.setCity_des("全部出发地");
            list.add(allDepatures);
            morePw.updateOriginPlaceData(list);
            // The selection is reset only once category data is loaded.
            if (categoryAll != null) {
                morePw.initDepartureSelection();
            }
            paramsHelper.setDeparture("");
        } else {
            // Other categories restore the full departure list, but only if category data has been
            // fetched; before that nothing changes.
            if (categoryAll != null) {
                morePw.updateOriginPlaceData(categoryAll.getDeparture());
            }
        }
    }

    /**
     * Callers reach this only after categoryAll is assigned, since type and destination data are
     * read from it unchecked.
     */
    private void showSelectPop() {
        // 设置类别数据
        mCateTypePw.setmTypeData(categoryAll.getType());
        // 设置初始类别(此处是在用户点选时进行赋值,因此只有已经选中类别时才进行初始化显示)
        if (mSelectedDealType != null) {
            // A type chosen earlier, or preset by a public setter, is marked in the category list.
            mCateTypePw.setTypeCategory(mSelectedDealType.getId());
        }
        mDesPw.updateData(categoryAll.getPoi());
        switch (mPopWindowType) {
            case POP_TYPE_MORESELECT:
                morePw.showAsDropDown(header.getContentView().findViewById(R.id.vSplit));
                break;
            case POP_TYPE_CATE:
                mCateTypePw.showAsDropDown(header.getContentView().findViewById(R.id.vSplit));
                break;
            case POP_TYPE_DESTINATION:
                mDesPw.showAsDropDown(header.getContentView().findViewById(R.id.vSplit));
                break;
            case POP_TYPE_ORDER:
                // Only the sort popup is anchored to the title row and comes with the shadow; the
                // others drop below the divider.
                showView(mVshadow);
                mSequencePw.showAsDropDown(header.getContentView().findViewById(R.id.rlTitle), 0, 0);
                break;
            default:
                break;
        }

    }

    /**
     * Loads the list banner; a non-empty image URL builds a new ad header, while an empty result
     * or a failure hides the current ad view.
     */
    private void initAds() {
        executeHttpTask(HTTPTASK_WHAT_GET_ADS, GetAdsHttpUtil.getAdsOfDealList(),
                new QyerJsonListener<DealListAdsBean>(DealListAdsBean.class) {

                    @Override
                    public void onTaskResult(DealListAdsBean result) {
                        if (result != null && TextUtil.isNotEmpty(result.getBannerImgUrl())) {
                            addAdsView(result);
                        } else {
                            ViewUtil.goneView(mAivAd);
                        }
                    }

                    @Override
                    public void onTaskFailed(int failedCode, String msg) {
                        ViewUtil.goneView(mAivAd);
                    }
                });
    }

    private void addAdsView(final DealListAdsBean data) {
        // The previous banner is removed first, so repeated first-page loads never stack two ads.
        if (mAivAd != null) {
            getListView().removeHeaderView(mAivAd);
        }
        mAivAd = new AsyncImageView(getActivity());
        int aivWidth = DeviceUtil.getScreenWidth();
        mAivAd.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The height is 45/360 of the screen width, so a 1080-pixel-wide screen gives 1080 * 45 /
        // 360 = 135.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(aivWidth, aivWidth * 45 / 360, Gravity.CENTER);
        mAivAd.setLayoutParams(params);
        // The second argument is width times height in pixels, here 1080 * 1080 * 45 / 360 =
        // 145800 for a 1080-pixel screen.
        mAivAd.setAsyncCacheScaleImage(data.getBannerImgUrl(), aivWidth * aivWidth * 45 / 360,
                R.drawable.layer_bg_cover_def_60);
        mAivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUmengEvent("ListAd");
                WebViewUrlUtil.getUrlDistribute(getActivity(), data.getBannerLink(), true, "", null, false);
            }
        });
        // The ad goes in as the first list header, above any other header.
        getListView().addHeaderViewFirst(mAivAd);
    }

    /**
     * Sends no request itself: it clears the sort, stores the keyword and sets needRefresh, which
     * the next onResume uses for one refresh.
     */
    public void setSearchKeyWordsAndFrameRefresh(String key) {
        LogMgr.e("==key:==", key);
        paramsHelper.clearSequenceParams();
        paramsHelper.setSearchKeyWords(key);
        paramsHelper.setNeedRefresh(true);
    }

    public void setSearchByCategoryAndKeyWordFrameRefresh(HomeCategory category, String keyWord) {
        // An existing type choice is kept; only a missing one is built from the home category.
        if (mSelectedDealType == null) {
            mSelectedDealType = new DealCategoryType();
            mSelectedDealType.setId("" + category.getId());
            mSelectedDealType.setCatename(category.getCatename());
        }
        // All earlier filters are cleared before the new type, keyword and label are set; no
        // request is made here.
        paramsHelper.clearAllParams();
        paramsHelper.setProductType("" + category.getId());
        paramsHelper.setSearchKeyWords(keyWord);
        paramsHelper.setInitCategoryName(category.getCatename());
    }

    public void setSearchByCategoryAndFrameRefresh(HomeCategory category) {
        if (mSelectedDealType == null) {
            mSelectedDealType = new DealCategoryType();
            mSelectedDealType.setId("" + category.getId());
            mSelectedDealType.setCatename(category.getCatename());
        }
        // Same as the keyword version, but without a keyword, so the cleared state has none.
        paramsHelper.clearAllParams();
        paramsHelper.setProductType("" + category.getId());
        paramsHelper.setInitCategoryName(category.getCatename());
    }

    public void setSearchByCategoryAndFrameRefresh(String categoryId, String categoryName, String countryId,
                                                   String countryName) {
        // Type and country are built only when not already set; both must be set before the
        // content view is built for the header and destination popup to show them.
        if (mSelectedDealType == null) {
            mSelectedDealType = new DealCategoryType();
            mSelectedDealType.setId(categoryId);
            mSelectedDealType.setCatename(categoryName);
        }

        if (VisaSelectCountry == null) {
            VisaSelectCountry = new DealDestination.DealCountry();
            VisaSelectCountry.setCountry_id(countryId);
            VisaSelectCountry.setCountry_name(countryName);
        }

        // The helper is reset to only the given category and country; the country name lives only
        // in VisaSelectCountry.
        paramsHelper.clearAllParams();
        paramsHelper.setProductType(categoryId);
        paramsHelper.setInitCategoryName(categoryName);
        paramsHelper.setCountryId(countryId);

    }

}
