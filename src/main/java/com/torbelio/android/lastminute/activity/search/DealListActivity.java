package com.torbelio.android.lastminute.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameXlvActivity;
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
import com.torbelio.android.lib.httptask.HttpTask;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.httptask.QyerResponse;
import com.torbelio.android.lib.httptask.RareferHtpUtil;
import com.torbelio.android.lib.httptask.ResponseTrance;
import com.torbelio.android.lib.httptask.TraceBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * List screen driven by the shared frame base class, which is typed to the DealList response bean.
 */
public class DealListActivity extends QaHttpFrameXlvActivity<DealList> {

    private DealDestinationPopWindow mDesPw;
    private DealCategoryTypeListPopWindow mCateTypePw;
    private DealMoreSelectPopWindow morePw;

    private View mContentEmptyView;
    private QaTextView mTvSetNotify;

    private DealListHeader header;
    private PopupWindow mPwLoading;
    private DealSequencePopWindow mSequencePw;
    private View mVshadow;
    private View mBottomLogo;
    /**
     * The four pop window types are stored in mPopWindowType and switched on in showSelectPop.
     */
    private static final int POP_TYPE_MORESELECT = 0;
    private static final int POP_TYPE_DESTINATION = 1;
    private static final int POP_TYPE_ORDER = 2;
    private static final int POP_TYPE_CATE = 3;
    /**
     * These are the request codes passed to executeHttpTask and abortHttpTask; the category
     * request is also aborted whenever the loading popup is dismissed.
     */
    private static final int HTTPTASK_WHAT_GET_CATEGORY_ALL = 1;
    private static final int HTTPTASK_WHAT_GET_ADS = 2;
    private AsyncImageView mAivAd;

    private View FloatingLayout;
    private ImageView ivDealListFloat;


    // 当前要显示的筛选弹窗, 取值为 POP_TYPE_*
    private int mPopWindowType;

    /**
     * These hold the destination that came in through the helper (initial names and ids), built in
     * initSearchConditionsByHelper. They are nulled as soon as the user picks a destination in the
     * pop window, so the new pick takes over.
     */
    private DealDestination.DealCity DestinationCity;// 目的地 城市相关
    private DealDestination.DealCountry VisaSelectCountry;        // 目的地 国家相关

    /**
     * These are the user's current picks from the pop windows; mSelectedDealType is also rebuilt
     * from the helper whenever the helper names a product type.
     */
    private DealDestination.DealCountry mSelectedCountry;
    private DealDestination.DealCity mSelectedCity;
    private DealCategoryType mSelectedDealType;
    private DealTimes mSeletedDealTimes;
    private DealDeparture mSelectedDealDeparture;

    /**
     * This default instance is replaced in initData by the helper from the intent, or by a fresh
     * one if the intent carries none.
     */
    private DealListParamsHelper paramsHelper = new DealListParamsHelper();
    /**
     * The filter catalog stays null until the first successful fetch; selectBarClick uses that
     * null to decide whether to fetch it.
     */
    private DealCategoryAll categoryAll;

    /**
     * Request code for the keyword search screen; onActivityResult reads its "search_words" extra.
     */
    public static final int REQ_CODE_START_SEARCH = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AsyncImageView.clearCache();

        initContentView2();
        getRootLayout().setBackgroundColor(getResources().getColor(R.color.white_normal));
        // When the helper allows caching, a cached page is shown first and then refreshed from the
        // network; otherwise only a network refresh runs.
        if (paramsHelper.onFrameSaveCache()) {
            executeFrameCacheAndRefresh();
        } else {
            executeFrameRefresh();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_START_SEARCH:
                // Only a successful return that carries data changes anything, so cancelling the
                // search keeps the current filters.
                if (resultCode == RESULT_OK && data != null) {
                    String key = data.getStringExtra("search_words");
                    header.setSearchKeyWords(key);
                    paramsHelper.setSearchKeyWords(key);
                    // Keyword search and sequence sorting never apply together. A blank keyword
                    // shows the sort button; a real keyword hides it and clears the sequence
                    // before the refresh.
                    if (TextUtil.isEmptyTrim(key)) {
                        header.showSequenceBtn();
                    } else {
                        header.hideSequenceBtn();
                        paramsHelper.setSequence("");  // 切换到关键字搜索, sequence传空
                    }
                    executeFrameRefresh();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        isPost = false;
        super.onResume();
        // Resuming traces with isRefersh true, so this class name is stored as the last page and
        // becomes the referer for the next trace.
        executeTrace(paramsHelper, true);
    }

    @Override
    protected void initData() {
        // The helper is read from the "params_helper" extra that startDealListAcitvity(Activity,
        // DealListParamsHelper) puts into the intent.
        paramsHelper = (DealListParamsHelper) getIntent().getSerializableExtra("params_helper");
        if (paramsHelper == null) {
            paramsHelper = new DealListParamsHelper();
        }
    }

    @Override
    protected void initTitleView() {
        // Default no title
    }


    @Override
    protected void initContentView() {
        // Order matters here: the header and both pop window setups must exist before
        // initSearchConditionsByHelper, because it writes into header, mSequencePw and mDesPw.
        initHeader();
        // The header is added to the decor view rather than the root layout, so this top padding
        // of 98dp keeps the list from sitting underneath it.
        getRootLayout().setPadding(0, DensityUtil.dip2px(98), 0, 0);
        initSequencePopWindow();
        initSelectPopWindows();
        final DealListAdapter adapter = new DealListAdapter();
        adapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View clickView) {
                // Only a non-null item at the clicked position opens the detail screen, using its
                // id and url.
                DealItem deal = (DealItem) adapter.getItem(position);
                if (deal != null) {
                    DealDetailActivity.start(DealListActivity.this, deal.getId(), deal.getUrl());
                }
            }
        });
        setListAdapter(adapter);

        // The empty view and the shadow are both added hidden. showContentDisable and
        // hideContentDisable toggle the empty view. The shadow is shown only while the sort pop is
        // open and is hidden again in its dismiss listener.
        mContentEmptyView = ViewUtil.inflateLayout(R.layout.view_empty_deal_list, null);
        getRootLayout().addView(mContentEmptyView);

        mVshadow = View.inflate(this, R.layout.view_deal_all_shadow, null);
        getRootLayout().addView(mVshadow);
        hideView(mVshadow);
        hideView(mContentEmptyView);
        mTvSetNotify = (QaTextView) mContentEmptyView.findViewById(R.id.tvAction);
        mTvSetNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNotifyActivity.start(DealListActivity.this);
            }
        });
        initSearchConditionsByHelper();

        // This runs after the header's keyword state is set, because the guide overlay depends on
        // whether the sort button is visible.
        setFloatingLayer();

    }

    /**
     * The one-time guide overlay appears only while the sort button is visible (no keyword) and
     * the "first_open_detail_list" preference is not yet saved. Tapping it hides it and saves the
     * flag, so it never appears again.
     */
    private void setFloatingLayer() {
        if (header.getSequenceVisible()) {
            if (!SharePreferenceUtil.getFirstOpenCate(DealListActivity.this, "first_open_detail_list")) {
                //第一次启动
                FloatingLayout = ViewUtil.inflateLayout(R.layout.view_floating_deal_list, null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                getExDecorView().addView(FloatingLayout, params);
                LinearLayout llFloating = (LinearLayout) FloatingLayout.findViewById(R.id.llFloating);
                ivDealListFloat = (ImageView) FloatingLayout.findViewById(R.id.ivDealListFloat);
                ivDealListFloat.setImageResource(R.drawable.floatinglayer_deallist);
                llFloating.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goneView(FloatingLayout);
                        ViewUtil.goneImageView(ivDealListFloat);
                        SharePreferenceUtil.SaveFirstCate(DealListActivity.this, true, "first_open_detail_list");
                    }
                });

                showView(FloatingLayout);
            }
        }
    }

    @Override
    protected HttpTask createRequest(int nextPageStartIndex, int pageLimit) {
        // Start index 1 means a first page. The order name and value stored by toList for
        // continued paging are reset, the banner is reloaded and a trace is sent. Later pages keep
        // the order values from the previous response.
        if (nextPageStartIndex == 1) {
            paramsHelper.clearOrderNameAndValue();
            initAds();

            executeTrace(paramsHelper, false);
        }
        // The footer is removed before every request; toList adds it back only when the new page
        // comes back short, so it is never attached twice.
        if (mBottomLogo != null) {
            getListView().removeFooterView(mBottomLogo);
        }
        return new HttpTask(paramsHelper.getDealListParams(nextPageStartIndex, pageLimit), DealList.class);
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        // Performs the same first-page preparation as createRequest does for index 1, then
        // requests page 1 with the frame's page size.
        initAds();
        paramsHelper.clearOrderNameAndValue();
        if (mBottomLogo != null) {
            getListView().removeFooterView(mBottomLogo);
        }
        executeTrace(paramsHelper, false);
        return new HttpFrameParams(paramsHelper.getDealListParams(1, getPageSize()), DealList.class);
    }

    @Override
    protected List<?> toList(DealList result) {
        // A response may carry a filter scheme. It is applied to the same helper, the header and
        // pop windows are rebuilt from it, and the web URL set by startByHttpUrl is cleared. Any
        // exception is swallowed and printed only in debug. For example, a scheme string without a
        // scheme part makes uri.getScheme() null inside initConfigBySchema, and that exception is
        // caught here.
        if (TextUtil.isNotEmpty(result.getScheme())) {
            try {
                initConfigBySchema(Uri.parse(result.getScheme()), paramsHelper);
                initSearchConditionsByHelper();
                paramsHelper.setWebUrl("");
            } catch (Exception e) {
                if (LogMgr.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
        // The server's order name and value are kept in the helper for the next page's request,
        // until the next first-page load resets them.
        paramsHelper.setOrderName(result.getOrderName());
        paramsHelper.setOrderValue(result.getOrderValue());

        // A page shorter than the page size means there is no more data. For example, with a page
        // size of 10 and 7 deals returned, the bottom footer is added. The footer view is inflated
        // once and reused.
        if (CollectionUtil.size(result.getLastminutes()) < getPageSize()) {
            if (mBottomLogo == null) {
                mBottomLogo = ViewUtil.inflateLayout(R.layout.view_add_deal_list_bottom, null);
            }
            getListView().addFooterView(mBottomLogo);
        }
        return result.getLastminutes();
    }

    @Override
    protected boolean onFrameSaveCache(QyerResponse<DealList> resp) {
        // Whether to cache is decided by the helper alone; the response is not inspected.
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
     * Tracing is skipped in debug status, and it also needs a non-empty CURRENT_NAME and the
     * switch from RaUtils.isOpen_off(). The query string always reports page_size=10 and page=1
     * together with every current filter. The whole string is then URL-encoded so it travels as a
     * single params value.
     */
    private void executeTrace(DealListParamsHelper helper, boolean isRefersh) {
        if (!RaUtils.ismDebugStatus()) {
            if (TextUtil.isNotEmpty(CURRENT_NAME) && RaUtils.isOpen_off()) {
                String params = "page_size=10" + "&page=1" + "&product_type="
                        + helper.getProductType() + "&continent_id="
                        + helper.getContinentId() + "&country_id="
                        + helper.getCountryId() + "&departure="
                        + helper.getDeparture() + "&times="
                        + helper.getTimes() + "&city_id="
                        + helper.getCityId() + "&orderName="
                        + helper.getOrderName() + "&orderValue="
                        + helper.getOrderValue() + "&kw="
                        + helper.getSearchKeyWords() + "&sequence="
                        + helper.getSequence();
                params = URLEncoder.encode(params);
                TraceBean bean = new TraceBean();
                bean.setRa_n_page(this.getClass().getSimpleName());
                bean.setRa_n_referer(RaUtils.getMlastClassName());
                bean.setRa_n_model(RaUtils.getRaNmodel());
                bean.setParams(params);
                executeRaTraceRefresh(bean);
                // Only the resume path records this class as the last page, so loads triggered by
                // filter changes keep the earlier referer.
                if (isRefersh) {
                    RaUtils.getmRa().storeLastClassName(this.getClass().getSimpleName());
                }
                // The stored model is cleared after each trace, so each stored model value goes
                // into at most one trace.
                RaUtils.getmRa().storeRaNmodel("");
            }
        }
    }

    private void executeRaTraceRefresh(TraceBean bean) {
        // Any earlier trace request still running under the same code is aborted first, so only
        // the latest is in flight.
        abortHttpTask(RareferHtpUtil.RareferStatus);
        executeHttpTask(RareferHtpUtil.RareferStatus, RareferHtpUtil.getRareferData(bean), new QyerJsonListener<ResponseTrance>(ResponseTrance.class) {

            @Override
            public void onTaskResult(ResponseTrance result) {
                // The server's on_off value flips the switch that executeTrace checks. Only the
                // exact strings "true" and "false" change it; a null result or any other value
                // leaves it as it was.
                if (result != null && TextUtil.isNotEmpty(result.getOn_off()) && result.getOn_off().equals("true")) {
                    RaUtils.getmRa().storeOpen_offStatus(true);
                } else if (result != null && TextUtil.isNotEmpty(result.getOn_off()) && result.getOn_off().equals("false")) {
                    RaUtils.getmRa().storeOpen_offStatus(false);
                }
            }

            @Override
            public void onTaskFailed(int failedCode, String errMsg) {

            }

            @Override
            public void onTaskPre() {

            }
        });

    }

    /**
     * 第一次加载去服务器获取整个筛选列表的数据
     */
    private void excuteGetCategoryAll() {
        // onTaskPre shows the loading popup under the header's vSplit view. Dismissing that popup
        // aborts this request, so touching outside it cancels the fetch.
        executeHttpTask(HTTPTASK_WHAT_GET_CATEGORY_ALL, SearchHttpUtil.getAllCategories(), new QyerJsonListener<DealCategoryAll>(DealCategoryAll.class) {
            @Override
            public void onTaskPre() {
                showLoadingPop(header.getContentView().findViewById(R.id.vSplit));
            }

            @Override
            public void onTaskResult(DealCategoryAll result) {
                hideLoadingPop();
                // Before the new catalog is loaded, the more-select pop is reset to the departure
                // and times that the helper started with.
                categoryAll = result;
                if (morePw != null) {
                    morePw.selectDeparture = paramsHelper.getInitDeparture();
                    morePw.selectTimes = paramsHelper.getInitTimes();
                    morePw.updateData(categoryAll);
                    morePw.initSelected();
                }
                // Shows whichever pop selectBarClick stored in mPopWindowType before the fetch
                // began.
                showSelectPop();
            }

            @Override
            public void onTaskFailed(int failedCode, String errMsg) {
                hideLoadingPop();
            }
        });
    }

    private void initHeader() {
        // The header goes into the decor view, so it stays fixed above the padded root layout and
        // the list.
        header = new DealListHeader(this, ViewUtil.inflateLayout(R.layout.view_header_deal_list, null));
        getExDecorView().addView(header.getContentView());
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
                onUmengEvent("ListPlace");
                selectBarClick(POP_TYPE_DESTINATION);
            }

            @Override
            public void onClickMoreSelect() {
                onUmengEvent("ListMore");
                selectBarClick(POP_TYPE_MORESELECT);
            }
        });

        String keyWords = paramsHelper.getSearchKeyWords();
        header.setSearchKeyWords(keyWords);

        if (TextUtil.isEmptyTrim(keyWords)) {
            header.showSequenceBtn();
        } else {
            header.hideSequenceBtn();
            paramsHelper.setSequence("");  // 切换到关键字搜索, sequence传空
        }

        header.setProductType(paramsHelper.getInitCategoryName());
        // The city is applied after the country, so when both are present the header shows the
        // city name.
        if (VisaSelectCountry != null && TextUtil.isNotEmpty(VisaSelectCountry.getCountry_name())) {
            header.setDestination(VisaSelectCountry.getCountry_name(), 0);
        }
        if (DestinationCity != null && TextUtil.isNotEmpty(DestinationCity.getCity_name())) {
            header.setDestination(DestinationCity.getCity_name(), 0);
        }
    }

    /**
     * 初始化排序
     */
    private void initSequencePopWindow() {
        // The sort pop is given the same helper instance as this screen, and its click listener
        // starts a refresh that builds requests from that helper.
        mSequencePw = new DealSequencePopWindow(this, paramsHelper);
        mSequencePw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executeFrameRefresh();
            }
        });
        mSequencePw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideView(mVshadow);
            }
        });
    }

    private void initLoadingPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_deal_pop_loading, null);
        // The popup is fixed at 100px tall. Its dismiss is overridden, so every dismissal aborts
        // the category request, whether it comes from an outside touch or from hideLoadingPop.
        mPwLoading = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, 100) {
            @Override
            public void dismiss() {
                super.dismiss();
                abortHttpTask(HTTPTASK_WHAT_GET_CATEGORY_ALL);
            }
        };
        mPwLoading.setFocusable(true);
        mPwLoading.setOutsideTouchable(true);
        mPwLoading.update();
    }

    private void showLoadingPop(final View v) {
        if (mPwLoading == null) {
            initLoadingPopup();
        }
        mPwLoading.showAsDropDown(v);
    }

    private void hideLoadingPop() {
        if (mPwLoading != null) {
            try {
                // Any exception from dismissing is logged only in debug and never propagates to
                // the task callback.
                mPwLoading.dismiss();
            } catch (Exception e) {
                if (LogMgr.isDebug()) {
                    LogMgr.e(e.toString());
                }
            }
        }
    }

    private void initSelectPopWindows() {
        mCateTypePw = new DealCategoryTypeListPopWindow(this);
        morePw = new DealMoreSelectPopWindow(this, paramsHelper);
        // The more-select pop is dismissed on every confirm. A refresh runs only with a network
        // connection; without one, a toast is shown and nothing is reloaded.
        morePw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePw.dismiss();
                onUmengEvent("ListType");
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
                    mSelectedDealType = clickedCategoryType;
                    // The departure list is updated for the newly picked category before the
                    // helper changes and the refresh starts.
                    changeDepartureDataByCategoryType(mSelectedDealType.getId());
                    onUmengEvent("ListTypeclick", mSelectedDealType.getCatename());
                    header.setProductType(mSelectedDealType.getCatename());
                    paramsHelper.setProductType(mSelectedDealType.getId());
                    executeFrameRefresh();
                } else {
                    ToastUtil.showToast(R.string.toast_common_no_network);
                }

            }
        });

        mDesPw = new DealDestinationPopWindow(this);
        if (VisaSelectCountry != null) {
            mDesPw.setVisaCountry(VisaSelectCountry);
        }
        if (DestinationCity != null) {
            mDesPw.setVisaCity(DestinationCity);
        }

        mDesPw.setPoiClick(new OnPoiClick() {

            @Override
            public void onClickCountry(int continentPosition, int countryPosition, boolean hasCityList) {

                // A country that has cities keeps the pop open so a city can be picked next, and
                // the header gets arrow mode 1 instead of 0.
                if (!hasCityList) {
                    mDesPw.dismiss();
                }

                if (DeviceUtil.isNetworkEnable()) {
                    // The initial country and city are dropped so that later header and pop
                    // rebuilds follow the user's pick.
                    VisaSelectCountry = null;
                    DestinationCity = null;
                    mSelectedCountry = mDesPw.getCountry(countryPosition);

                    String countryName = mDesPw.getCountryName(countryPosition);

                    if (hasCityList) {
                        header.setDestination(countryName, 1);
                    } else {
                        header.setDestination(countryName, 0);
                    }

                    onUmengEvent("ListPlaceClick", countryName);
                    // The continent, country and city ids are read from the pop's current
                    // selection state rather than from the clicked positions.
                    paramsHelper.setContinentId(mDesPw.getContentID());
                    paramsHelper.setCountryId(mDesPw.getCountryID());
                    paramsHelper.setCityId(mDesPw.getCityId());
                    executeFrameRefresh();
                } else {
                    showToast(R.string.toast_common_no_network);
                }

            }

            @Override
            public void onClickCity(int countryPosition, int cityPosition) {
                // Picking a city always closes the pop and drops the initial destination, even
                // when there is no network and no refresh follows.
                mDesPw.dismiss();
                VisaSelectCountry = null;
                DestinationCity = null;

                if (DeviceUtil.isNetworkEnable()) {
                    mSelectedCity = mDesPw.getCity(cityPosition);
                    String cityName = mDesPw.getThirdCityName(cityPosition);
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

        // Each dismiss tells the header which tab's arrow to reset: 1 for category, 2 for
        // destination, 3 for more-select.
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
     * The type is stored before the network check and the possible fetch, because showSelectPop
     * may run later from the fetch callback. The catalog is fetched only while categoryAll is
     * still null.
     */
    private void selectBarClick(int popWindowType) {
        mPopWindowType = popWindowType;
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
        } else {
            if (categoryAll == null) {
                excuteGetCategoryAll();
            } else {
                showSelectPop();
            }
        }

    }

    /**
     * Rebuilds the selection objects and header from the helper; this runs at startup and again
     * after a response applies a scheme. The country is built when either its name is non-blank or
     * its id is non-empty, and the city follows the same rule.
     */
    private void initSearchConditionsByHelper() {
        if (!TextUtil.isEmptyTrim(paramsHelper.getProductType())) {
            mSelectedDealType = new DealCategoryType();
            mSelectedDealType.setCatename(paramsHelper.getInitCategoryName());
            mSelectedDealType.setId(paramsHelper.getProductType());
        }

        if (!TextUtil.isEmptyTrim(paramsHelper.getInitCountryName()) || TextUtil.isNotEmpty(paramsHelper.getCountryId())) {
            VisaSelectCountry = new DealDestination.DealCountry();
            VisaSelectCountry.setCountry_id(paramsHelper.getCountryId());
            VisaSelectCountry.setCountry_name(paramsHelper.getInitCountryName());
        }

        if (!TextUtil.isEmptyTrim(paramsHelper.getInitCityName()) || TextUtil.isNotEmpty(paramsHelper.getCityId())) {
            DestinationCity = new DealDestination.DealCity();
            DestinationCity.setCity_id(paramsHelper.getCityId());
            DestinationCity.setCity_name(paramsHelper.getInitCityName());
        }

        String keyWords = paramsHelper.getSearchKeyWords();
        header.setSearchKeyWords(keyWords);
        if (TextUtil.isEmptyTrim(keyWords)) {
            header.showSequenceBtn();
        } else {
            header.hideSequenceBtn();
            paramsHelper.setSequence("");  // 切换到关键字搜索, sequence传空
        }

        header.setProductType(paramsHelper.getInitCategoryName());
        if (VisaSelectCountry != null && TextUtil.isNotEmpty(VisaSelectCountry.getCountry_name())) {
            header.setDestination(VisaSelectCountry.getCountry_name(), 0);
        }
        if (DestinationCity != null && TextUtil.isNotEmpty(DestinationCity.getCity_name())) {
            header.setDestination(DestinationCity.getCity_name(), 0);
        }

        // Brings the sort pop back in line with the helper's sequence, which may just have been
        // cleared above or set from a scheme.
        mSequencePw.configSequence();
        if (VisaSelectCountry != null) {
            mDesPw.setVisaCountry(VisaSelectCountry);
        }
        if (DestinationCity != null) {
            mDesPw.setVisaCity(DestinationCity);
        }
    }

    // 类型选择后，联动出发地数据
    private void changeDepartureDataByCategoryType(String cateId) {
        // For these two category ids, the departure choices shrink to one entry with an empty
        // city, and the helper's departure is cleared. The selection is re-initialised only when
        // the catalog is loaded. Any other id restores the catalog's full departure list, and only
        // once the catalog exists.
        if ("1983".equals(cateId) || "1050".equals(cateId)) {
            ArrayList<DealDeparture> list = new ArrayList<DealDeparture>();
            DealDeparture allDepatures = new DealDeparture();
            allDepatures.setCity("");
            allDepatures.setCity_des("全部出发地");
            list.add(allDepatures);
            morePw.updateOriginPlaceData(list);
            if (categoryAll != null) {
                morePw.initDepartureSelection();
            }
            paramsHelper.setDeparture("");
        } else {
            if (categoryAll != null) {
                morePw.updateOriginPlaceData(categoryAll.getDeparture());
            }
        }
    }

    private void showSelectPop() {
        // Requires categoryAll to be non-null; both callers reach this only after the catalog has
        // loaded.
        mCateTypePw.setmTypeData(categoryAll.getType());

        if (mSelectedDealType != null) {
            mCateTypePw.setTypeCategory(mSelectedDealType.getId());
        }

        mDesPw.updateData(categoryAll.getPoi());

        switch (mPopWindowType) {
            case POP_TYPE_MORESELECT:
                morePw.showAsDropDown(header.getContentView().findViewById(R.id.vSplit));
                break;

            case POP_TYPE_DESTINATION:
                mDesPw.showAsDropDown(header.getContentView().findViewById(R.id.vSplit));
                break;

            case POP_TYPE_ORDER:
                showView(mVshadow);
                // The sort pop anchors to the title row and is the only one that shows the shadow;
                // the other pops drop down from vSplit.
                mSequencePw.showAsDropDown(header.getContentView().findViewById(R.id.rlTitle), 0, 0);
                break;
            case POP_TYPE_CATE:
                mCateTypePw.showAsDropDown(header.getContentView().findViewById(R.id.vSplit));
                break;
        }
    }


    private void initAds() {
        // The banner is requested on every first-page load. A missing image url or a failed
        // request hides any banner already shown.
        executeHttpTask(HTTPTASK_WHAT_GET_ADS, GetAdsHttpUtil.getAdsOfDealList(), new QyerJsonListener<DealListAdsBean>(DealListAdsBean.class) {

            @Override
            public void onTaskResult(DealListAdsBean result) {
                if (result != null && TextUtil.isNotEmpty(result.getBannerImgUrl())) {
                    addAdsView(result);
                } else {
                    ViewUtil.goneView(mAivAd);
                }
            }

            @Override
            public void onTaskFailed(int failedCode, String errMsg) {
                ViewUtil.goneView(mAivAd);
            }
        });
    }

    private void addAdsView(final DealListAdsBean data) {
        // The previous banner is removed from the list headers first, so repeated refreshes never
        // stack banners.
        if (mAivAd != null) {
            getListView().removeHeaderView(mAivAd);
        }
        mAivAd = new AsyncImageView(this);
        final int aivWidth = DeviceUtil.getScreenWidth();
        mAivAd.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The banner height is width * 45 / 360 in integer math. For example, a 1080px screen
        // gives 1080 * 45 / 360 = 135px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(aivWidth, aivWidth * 45 / 360,
                Gravity.CENTER);
        mAivAd.setLayoutParams(params);

        // The size argument is the banner width times its height. For example, 1080 * 1080 * 45 /
        // 360 = 145800.
        mAivAd.setAsyncCacheScaleImage(data.getBannerImgUrl(), aivWidth * aivWidth * 45 / 360,
                R.drawable.layer_bg_cover_def_60);
        mAivAd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onUmengEvent("ListAd");
                WebViewUrlUtil.getUrlDistribute(DealListActivity.this, data.getBannerLink(), true, "", null, false);
            }
        });
        // The banner is placed before any other list header.
        getXListView().addHeaderViewFirst(mAivAd);
    }

    public static void startDealListAcitvity(Activity activity, DealListParamsHelper helper) {
        Intent intent = new Intent();
        intent.setClass(activity, DealListActivity.class);
        // The helper travels as a Serializable extra and is read back in initData.
        intent.putExtra("params_helper", helper);
        activity.startActivity(intent);
    }

    public static void startDealListAcitvity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, DealListActivity.class);
        // Without a helper extra, initData falls back to a default helper, so the list starts
        // unfiltered.
        activity.startActivity(intent);
    }

    public static DealListParamsHelper initConfigBySchema(Uri uri, DealListParamsHelper helper) {
        if (helper == null) {
            helper = new DealListParamsHelper();
        }
        if (uri != null && uri.getScheme().equals("lastminute")) {
            String host = uri.getHost();
            if (TextUtil.isNotEmpty(host) && host.equals("filter")) {
                String product_type = uri.getQueryParameter("product_type");
                String product_type_name = uri.getQueryParameter("product_type_name");

                String country_id = uri.getQueryParameter("country_id");
                String city_id = uri.getQueryParameter("city_id");
                String continent_id = uri.getQueryParameter("continent_id");
                String country_name = uri.getQueryParameter("country_name");
                String city_name = uri.getQueryParameter("city_name");
                String departure = uri.getQueryParameter("departure");
                String times = uri.getQueryParameter("times");

                String sequence = uri.getQueryParameter("sequence");

                // 类型
                helper.setProductType(product_type);
                helper.setInitCategoryName(product_type_name);
                // 目的地
                if (TextUtil.isNotEmpty(city_name) && city_name.length() > 0) {
                    helper.setInitCityName(city_name);
                    helper.setCityId(city_id);
                }
                helper.setInitCountryName(country_name);
                helper.setCountryId(country_id);
                helper.setContinentId(continent_id);
                // 天数
                helper.setTimes(times);
                // Times and departure are set both as current filters and as initial values; the
                // catalog callback uses the initial values to reset the more-select pop.
                helper.setInitTimes(times);
                // 出发地
                helper.setDeparture(departure);
                helper.setInitDeparture(departure);
                // 综合排序
                if (!TextUtil.isEmptyTrim(sequence)) {
                    helper.setSequence(sequence);
                }
            }
        }
        return helper;
    }

    public static void startDealListAcitvity(Activity activity, String keyWords) {
        // Each short overload passes empty strings for the fields it lacks and ends in the
        // six-argument version.
        startDealListAcitvity(activity, "", "", "", "", keyWords);
    }

    public static void startDealListAcitvity(Activity activity, String categoryId, String categoryName) {
        startDealListAcitvity(activity, categoryId, categoryName, "", "");
    }

    public static void startDealListAcitvity(Activity activity, String categoryId, String categoryName,
                                             String keyWords) {
        startDealListAcitvity(activity, categoryId, categoryName, "", "", keyWords);
    }

    public static void startDealListAcitvity(Activity activity, String categoryId, String categoryName,
                                             String countryId, String countryName) {
        startDealListAcitvity(activity, categoryId, categoryName, countryId, countryName, "");
    }

    public static void startDealListAcitvity(Activity activity, String categoryId, String categoryName,
                                             String countryId, String countryName, String keyWords) {
        DealListParamsHelper helper = new DealListParamsHelper();
        helper.setProductType(categoryId);
        helper.setInitCategoryName(categoryName);
        helper.setInitCountryName(countryName);
        helper.setCountryId(countryId);
        helper.setSearchKeyWords(keyWords);
        startDealListAcitvity(activity, helper);
    }


    public static void startDealListActivity(Activity activity, Intent intent) {
        String scheme = intent.getScheme();
        Uri uri = intent.getData();
        // Only intents with the "lastminute" scheme and data start the list; any other intent does
        // nothing.
        if (TextUtil.isNotEmpty(scheme) && scheme.equals("lastminute") && uri != null) {
            startDealListAcitvity(activity, DealListActivity.initConfigBySchema(uri, null));
        }
    }

    public static void startByHttpUrl(Activity activity, String webUrl) {
        DealListParamsHelper helper = new DealListParamsHelper();
        String url = "";
        try {
            // A malformed percent escape throws IllegalArgumentException. In that case, or on an
            // encoding error, url stays empty, but the screen still starts with an empty web URL.
            url = URLDecoder.decode(webUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            if (LogMgr.isDebug()) {
                e.printStackTrace();
            }
        } catch (IllegalArgumentException e) {
            if (LogMgr.isDebug()) {
                e.printStackTrace();
            }
        }
        // The decoded url is logged on every call, not only in debug.
        LogMgr.e("deallist", url);
        helper.setWebUrl(url);
        startDealListAcitvity(activity, helper);
    }
}
