/*
 * Drives the deal list's filter bar, where the category, destination, filter and sort tabs each
 * open a drop-down pop anchored under the bar. Labels and arrows on the bar show which tab is open
 * or holds a selection. The options that fill all four pops come first from a cache-only request
 * and then from a network request. Until one succeeds, mFilterOptions stays null and a tab tap
 * starts a network load that opens that tab's pop on return. mHttpTask is shared by both loads so
 * onDestroy can abort whichever is pending.
 */
package com.torbelio.android.lastminute.activity.search.DealList.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.rentalor.http.task.HttpTask;
import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.plugin.ExViewWidget;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterDestnation;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterOption;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterTypicalItem;
import com.torbelio.android.lastminute.httptask.DealListParamsHelper;
import com.torbelio.android.lastminute.httptask.SearchHttpUtil;
import com.torbelio.android.lastminute.window.pop.dealfilter.CategoryPop;
import com.torbelio.android.lastminute.window.pop.dealfilter.DestinationPop;
import com.torbelio.android.lastminute.window.pop.dealfilter.FilterPop;
import com.torbelio.android.lastminute.window.pop.dealfilter.SequencePop;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.httptask.QyerResponse;
import com.torbelio.android.lib.util.UmengAgent;

public class FilterBarWidget extends ExViewWidget {

    RelativeLayout            mRlCategory;
    RelativeLayout            mRlDestination;
    RelativeLayout            mRlFilter;
    RelativeLayout            mRlSort;

    QaTextView                mTvCategory;

    ImageView                 mIvCategoryArrow;

    QaTextView                mTvDestination;

    ImageView                 mIvDestinationArrow;

    QaTextView                mTvFilter;

    ImageView                 mIvFilterArrow;

    private CategoryPop       mCategoryPop;
    private FilterPop         mFilterPop;
    private DestinationPop    mDestPop;
    private SequencePop       mSequencePop;

    /**
     * Null until the cache or network load succeeds; every tab click checks it to choose between
     * opening its pop and fetching the options first.
     */
    private DealFilterOption  mFilterOptions;

    /**
     * Most recent options request, cache-only or network; loadFilterOptionsFromNet starts a new
     * one only when this one is not running, and onDestroy aborts it.
     */
    private HttpTask          mHttpTask;

    /**
     * Loading strip shown under the bar while a network load is in flight; built once in
     * initLoadingPopup.
     */
    private PopupWindow       mPwLoading;

    public FilterBarWidget(Activity activity, View contentView, Object... params) {
        super(activity, contentView, params);
    }

    @Override
    protected void onInitView(View contentView, Object... params) {
        // The cache request starts here, ahead of the view lookups, and also gives mHttpTask its
        // first value for the running check in loadFilterOptionsFromNet; its result handler fills
        // the four pops created by the init calls below.
        loadFilterOptionsFromCache();
        mRlCategory = (RelativeLayout) contentView.findViewById(R.id.rlType);
        mTvCategory = (QaTextView) contentView.findViewById(R.id.tvFilterType);
        mIvCategoryArrow = (ImageView) contentView.findViewById(R.id.ivFilterType);
        mRlDestination = (RelativeLayout) contentView.findViewById(R.id.rlDestination);
        mRlFilter = (RelativeLayout) contentView.findViewById(R.id.rlFilter);
        mRlSort = (RelativeLayout) contentView.findViewById(R.id.rlSort);
        mTvDestination = (QaTextView) contentView.findViewById(R.id.tvFilterDestination);
        mTvFilter = (QaTextView) contentView.findViewById(R.id.tvFilter);
        mIvDestinationArrow = (ImageView) contentView.findViewById(R.id.ivFilterDestination);
        mIvFilterArrow = (ImageView) contentView.findViewById(R.id.ivFilter);

        // Built before the tabs because any tab click with no options yet leads to a network load
        // whose pre-callback shows this popup.
        initLoadingPopup();
        initCategory(contentView);
        initFilter();
        initDestinationPop();
        initSequencePop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the filter pop's departure-date widget; no other pop
        // receives one.
        mFilterPop.getDepartureDateWidget().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Stops a pending options request and removes the loading strip before the base class
        // tears down.
        if (mHttpTask != null) {
            mHttpTask.abort();
        }
        if (mPwLoading != null && mPwLoading.isShowing()) {
            mPwLoading.dismiss();
        }
        super.onDestroy();
    }

    private void initCategory(View contentView) {
        mCategoryPop = new CategoryPop(getActivity());
        mRlCategory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No options yet: fetch them and pass the clicked id so the result handler opens
                // this pop.
                if (mFilterOptions == null) {
                    loadFilterOptionsFromNet(v.getId());
                } else {
                    if (!mCategoryPop.isShowing()) {
                        mCategoryPop.showAsDropDown(getContentView());
                    }
                    // Marks this tab as open, green with a down arrow, and grays the other
                    // labelled tabs.
                    configViewStatus(v.getId());
                    UmengAgent.onEvent(getActivity(), "ListType");
                }
            }
        });

        //监听idset变化，更改filterbar上的文字
        mCategoryPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // On close the label takes the chosen category's name; a null selection keeps the
                // old text. Either way the tab becomes green with an up arrow, the marking for a
                // closed tab.
                DealFilterTypicalItem selectedCategory = mCategoryPop.getWidget().getSelectedItem();
                if (selectedCategory != null) {
                    mTvCategory.setText(selectedCategory.getName());
                }
                mTvCategory.setTextColor(getActivity().getResources().getColor(R.color.ql_green));
                mIvCategoryArrow.setImageResource(R.drawable.ic_arrow_up);
            }
        });
    }

    private void initDestinationPop() {
        mDestPop = new DestinationPop(getActivity());
        mRlDestination.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mFilterOptions == null) {
                    loadFilterOptionsFromNet(v.getId());
                } else {
                    if (!mDestPop.isShowing()) {
                        mDestPop.showAsDropDown(getContentView());
                    }
                    configViewStatus(v.getId());
                    UmengAgent.onEvent(getActivity(), "ListPlace");
                }
            }
        });

        mDestPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Closing only flips the arrow; the label's text and color are set by the
                // selection listener below and by configViewStatus.
                mIvDestinationArrow.setImageResource(R.drawable.ic_arrow_up);
            }
        });

        mDestPop.setOnSelectedDestinationToChangeFilterBarTextListner(new DestinationPop.OnSelectedDestinationChangeFilterBarTextListner() {

            @Override
            public void onDestinationSelected(DealFilterDestnation selectedDest) {
                // A null pick leaves the label unchanged; otherwise it shows the name in green
                // with the closed-state up arrow.
                if (selectedDest != null) {
                    mTvDestination.setTextColor(getActivity().getResources().getColor(R.color.ql_green));
                    mTvDestination.setText(selectedDest.getName());
                    mIvDestinationArrow.setImageResource(R.drawable.ic_arrow_up);
                }
            }
        });
    }

    private void initFilter() {
        mFilterPop = new FilterPop(getActivity(), null, null);
        mRlFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mFilterOptions == null) {
                    loadFilterOptionsFromNet(v.getId());
                } else {
                    if (!mFilterPop.isShowing()) {
                        mFilterPop.showAsDropDown(getContentView());
                    }
                    configViewStatus(v.getId());
                    UmengAgent.onEvent(getActivity(), "ListMore");
                }
            }
        });

        mFilterPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //当不点击确定取消filterpop时，还原popfilter选中状态原始值
                mFilterPop.resetToSelected();
                // After the reset the tab is marked green with an up arrow, the same closed-state
                // marking the category tab gets.
                mTvFilter.setTextColor(getActivity().getResources().getColor(R.color.ql_green));
                mIvFilterArrow.setImageResource(R.drawable.ic_arrow_up);
            }
        });
    }

    private void initSequencePop() {
        mSequencePop = new SequencePop(getActivity());
        mRlSort.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mFilterOptions == null) {
                    loadFilterOptionsFromNet(v.getId());
                } else {
                    // The sort tab has no label or arrow, so unlike the other three it never calls
                    // configViewStatus and leaves their highlight as it was.
                    if (!mSequencePop.isShowing()) {
                        mSequencePop.showAsDropDown(getContentView());
                    }
                    UmengAgent.onEvent(getActivity(), "ListSort");
                }

            }
        });
    }

    /**
     * Sets the open-tab state: all three labelled tabs first go gray with the neutral arrow, then
     * only the tab for viewId turns green with a down arrow. Any other id, such as R.id.rlSort, 0
     * or -1, leaves all three gray. Example: R.id.rlDestination gives a gray category, a green
     * destination with a down arrow and a gray filter.
     */
    private void configViewStatus(int viewId) {
        //还原
        mTvCategory.setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
        mIvCategoryArrow.setImageResource(R.drawable.ic_arrow_normal);
        mTvDestination.setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
        mIvDestinationArrow.setImageResource(R.drawable.ic_arrow_normal);
        mTvFilter.setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
        mIvFilterArrow.setImageResource(R.drawable.ic_arrow_normal);
        switch (viewId) {
            case R.id.rlType:
                mTvCategory.setTextColor(getActivity().getResources().getColor(R.color.ql_green));
                mIvCategoryArrow.setImageResource(R.drawable.ic_arrow_down);
                break;
            case R.id.rlDestination:
                mTvDestination.setTextColor(getActivity().getResources().getColor(R.color.ql_green));
                mIvDestinationArrow.setImageResource(R.drawable.ic_arrow_down);
                break;
            case R.id.rlFilter:
                mTvFilter.setTextColor(getActivity().getResources().getColor(R.color.ql_green));
                mIvFilterArrow.setImageResource(R.drawable.ic_arrow_down);
                break;
        }
    }

    /**
     * Restores the pops and the bar from a previous search's parameters, one block per dimension.
     * Each configViewStatus call grays the other tabs, so when several are set only the last one
     * that calls it stays green. For example, a category plus a city leaves the category gray and
     * the destination green. The up arrow written after each call marks a tab that holds a
     * selection but is closed. The getters that are trimmed must not return null.
     */
    public void initSelectedInfo(DealListParamsHelper dealListParamsHelper) {
        if (TextUtil.isNotEmpty(dealListParamsHelper.getProductType().trim())) {
            //初始化
            mCategoryPop.setInitialCategory(dealListParamsHelper.getInitCategoryName().trim(), dealListParamsHelper.getProductType());
            //改变filterbar文字
            if (TextUtil.isNotEmpty(dealListParamsHelper.getInitCategoryName().trim())
                    && !dealListParamsHelper.getProductType().equals("0")) {
                // Product type "0" still seeds the pop but leaves the label as it was.
                mTvCategory.setText(dealListParamsHelper.getInitCategoryName().trim());
                configViewStatus(R.id.rlType);
                mIvCategoryArrow.setImageResource(R.drawable.ic_arrow_up);
            }

        }

        // Any one of continent, country or city id seeds the pop, but the label changes only when
        // a country or city name is known; a continent id alone leaves it untouched.
        if (TextUtil.isNotEmpty(dealListParamsHelper.getContinentId()) || TextUtil.isNotEmpty(dealListParamsHelper.getCountryId())
                || TextUtil.isNotEmpty(dealListParamsHelper.getCityId())) {
            //初始化
            mDestPop.setInitialDest(dealListParamsHelper.getContinentId(), dealListParamsHelper.getCountryId(), dealListParamsHelper.getCityId());
            //改变filterbar文字
            if (TextUtil.isNotEmpty(dealListParamsHelper.getInitCountryName().trim())
                    || TextUtil.isNotEmpty(dealListParamsHelper.getInitCityName().trim())) {

                // City name wins over country name; with an empty city and a set country the label
                // shows the country.
                mTvDestination.setText(TextUtil.isNotEmpty(dealListParamsHelper.getInitCityName()) ? dealListParamsHelper.getInitCityName() : dealListParamsHelper.getInitCountryName());

                configViewStatus(R.id.rlDestination);
                mIvDestinationArrow.setImageResource(R.drawable.ic_arrow_up);


            }

        }

        // Departure and times both feed the filter pop and both highlight the filter tab; a value
        // of "0" seeds the pop but leaves the tab unmarked.
        if (TextUtil.isNotEmpty(dealListParamsHelper.getDeparture().trim())) {
            //初始化
            mFilterPop.setSelectedDepartureLocation(dealListParamsHelper.getInitDeparture());
            //改变filterbar文字
            if (TextUtil.isNotEmpty(dealListParamsHelper.getDeparture())
                    && !dealListParamsHelper.getDeparture().equals("0")) {
                configViewStatus(R.id.rlFilter);
                mIvFilterArrow.setImageResource(R.drawable.ic_arrow_up);
            }
        }

        if (TextUtil.isNotEmpty(dealListParamsHelper.getTimes())) {

            mFilterPop.setSelecteddepartureTime(dealListParamsHelper.getInitTimes(), dealListParamsHelper.getTimes());
            //改变filterbar文字
            if (TextUtil.isNotEmpty(dealListParamsHelper.getTimes())
                    && !dealListParamsHelper.getTimes().equals("0")) {
                configViewStatus(R.id.rlFilter);
                mIvFilterArrow.setImageResource(R.drawable.ic_arrow_up);
            }
        }

        if (TextUtil.isNotEmpty(dealListParamsHelper.getSequence().trim())) {
            // Sort only seeds the pop's selection; the bar has no sort label to change.
            mSequencePop.setSelectedSequenceId(dealListParamsHelper.getSequence());
        }
    }

    /**
     * Reads the options from cache only. A hit fills the pops at once and starts a network refresh
     * with viewId 0. A miss or error starts one with viewId -1. Neither id matches a tab, so these
     * background loads open no pop and change no highlight. Nothing runs once the activity is
     * finishing.
     */
    private void loadFilterOptionsFromCache() {
        if (!getActivity().isFinishing()) {
            mHttpTask = new HttpTask();
            mHttpTask.setHttpTaskParams(SearchHttpUtil.getFilterOptions());
            mHttpTask.setListener(new QyerJsonListener<DealFilterOption>(DealFilterOption.class) {

                @Override
                public void onTaskResult(DealFilterOption result) {
                    //加载缓存成功后,马上重新加载网络数据
                    loadFilterOptionsFromNet(0);
                    // From here on, tab clicks open their pops directly instead of loading first.
                    mFilterOptions = result;
                    mCategoryPop.setData(result.getType());
                    mDestPop.setData(result.getDestination());
                    mFilterPop.setData(result);
                    mSequencePop.setData(result.getSort());
                }

                @Override
                public void onTaskFailed(int failedCode, String msg) {
                    loadFilterOptionsFromNet(-1);
                }

            });
            mHttpTask.setCacheOnly(true);
            mHttpTask.execute();
        }
    }

    /**
     * Fetches options over the network. viewId names the tab that asked, and its pop opens when
     * the result arrives. Nothing happens if the activity is finishing, and with no network only a
     * toast appears. While mHttpTask is still running the call is dropped, so a tap during a load
     * does not open its pop when that load ends.
     */
    private void loadFilterOptionsFromNet(final int viewId) {
        if (!isActivityFinishing()) {
            if (DeviceUtil.isNetworkDisable()) {
                ToastUtil.showToast(R.string.toast_common_no_network);
            } else {
                if (!mHttpTask.isRunning()) {
                    mHttpTask = new HttpTask();
                    mHttpTask.setHttpTaskParams(SearchHttpUtil.getFilterOptions());
                    mHttpTask.setListener(new QyerJsonListener<DealFilterOption>(DealFilterOption.class) {

                        @Override
                        public void onTaskPre() {
                            // Shown only if the activity is still alive and the strip is not
                            // already up.
                            if (!isActivityFinishing() && !mPwLoading.isShowing()) {
                                mPwLoading.showAsDropDown(getContentView());
                            }
                        }

                        @Override
                        public boolean onTaskSaveCache(QyerResponse<DealFilterOption> newData) {
                            // Returns true for every response, so each network result is offered
                            // to the cache that loadFilterOptionsFromCache reads.
                            return true;
                        }

                        @Override
                        public void onTaskResult(DealFilterOption result) {
                            if (mPwLoading != null && mPwLoading.isShowing()) {
                                mPwLoading.dismiss();
                            }
                            // Same fill order as the cache handler; a network result replaces
                            // cached data in all four pops.
                            mFilterOptions = result;
                            mCategoryPop.setData(result.getType());
                            mDestPop.setData(result.getDestination());
                            mFilterPop.setData(result);
                            mSequencePop.setData(result.getSort());
                            switch (viewId) {
                                case R.id.rlType:
                                    if (!mCategoryPop.isShowing()) {
                                        mCategoryPop.showAsDropDown(getContentView());
                                    }
                                    break;
                                case R.id.rlDestination:
                                    if (!mDestPop.isShowing()) {
                                        mDestPop.showAsDropDown(getContentView());
                                    }
                                    break;
                                case R.id.rlFilter:
                                    if (!mFilterPop.isShowing()) {
                                        mFilterPop.showAsDropDown(getContentView());
                                    }
                                    break;
                                case R.id.rlSort:
                                    if (!mSequencePop.isShowing()) {
                                        mSequencePop.showAsDropDown(getContentView());
                                    }
                                    break;
                            }
                            // Ids 0 and -1 come from background loads and keep the current
                            // highlights. For rlSort this resets all three labelled tabs to gray.
                            if (viewId > 0) {
                                configViewStatus(viewId);
                            }
                        }

                        @Override
                        public void onTaskFailed(int failedCode, String msg) {
                            if (mPwLoading != null && mPwLoading.isShowing()) {
                                mPwLoading.dismiss();
                            }
                            // On failure mFilterOptions keeps its previous value; if it is still
                            // null, the next tab tap retries the load.
                            ToastUtil.showToast(msg);
                        }
                    });
                    mHttpTask.execute();
                }
            }
        }
    }

    @Override
    public void setOnWidgetViewClickListener(ExBaseWidget.OnWidgetViewClickListener lisn) {
        super.setOnWidgetViewClickListener(lisn);
        mCategoryPop.getWidget().setOnWidgetViewClickListener(lisn);
        mFilterPop.setOnWigetClick(lisn);
        mDestPop.setOnActivityRefresh(lisn);
        mSequencePop.setActivityRefresehListner(lisn);
    }

    /**
     * Shares one params helper among the four pops; a null helper is ignored and the pops keep
     * what they had.
     */
    public void configFrameParams(DealListParamsHelper paramsHelper) {
        if (paramsHelper != null) {
            mCategoryPop.getWidget().setParamHelper(paramsHelper);
            mFilterPop.setParamHelper(paramsHelper);
            mDestPop.setParamHelper(paramsHelper);
            mSequencePop.setParamHelper(paramsHelper);
        }
    }

    /**
     * Builds the loading strip: full width and 100 pixels high, neither focusable nor
     * outside-touchable, so it does not take keyboard focus from the screen.
     */
    private void initLoadingPopup() {
        View view = ViewUtil.inflateLayout(R.layout.view_deal_pop_loading, null);
        mPwLoading = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, 100);
        mPwLoading.setFocusable(false);
        mPwLoading.setOutsideTouchable(false);
        mPwLoading.update();
    }
}
