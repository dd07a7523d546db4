/*
 * Drives a filter bar for destination deal lists with four tap targets (category, departure place,
 * departure date and sort), each opening a drop-down popup anchored to getContentView(). When the
 * view is created, filter options are first requested from cache only; if that fails, they are
 * fetched from the network. A tap that arrives before options exist starts a network load, and the
 * matching popup opens once the result comes back. The label and arrow styling is kept in step on
 * a second "outside" copy of the bar: configViewStatus styles the inner bar and then calls
 * updateFilterBarStatus for the outside one. setFilterBarOutside must therefore run before any
 * popup is dismissed or any filter is opened.
 */
package com.torbelio.android.lastminute.activity.des;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.rentalor.http.task.HttpTask;
import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterOption;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterTypicalItem;
import com.torbelio.android.lastminute.httptask.DealListParamsHelper;
import com.torbelio.android.lastminute.httptask.SearchHttpUtil;
import com.torbelio.android.lastminute.window.pop.dealfilter.CategoryPop;
import com.torbelio.android.lastminute.window.pop.dealfilter.SequencePop;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.httptask.QyerResponse;
import com.torbelio.android.lib.util.UmengAgent;

/**
 * Owns the four filter popups and the one options request that feeds them all; the same
 * DealFilterOption result is split into type, departure location, departure time and sort lists.
 */
public class DesFilterBarWidget extends ExLayoutWidget {

    private RelativeLayout mRlCategoryFilter;

    private RelativeLayout mRlDepatureFilter;

    private RelativeLayout mRlDateFilter;

    private RelativeLayout mRlSort;

    private ImageView      mIvCategoryArrow;

    /**
     * The "Outside" views belong to the second bar passed to setFilterBarOutside and stay null
     * until that call; the dismiss listeners and updateFilterBarStatus use them without null
     * checks.
     */
    private ImageView      ivCategoryArrowOutside;

    private ImageView      mIvDepatureArrow;

    private ImageView      ivDepatureArrowOutside;

    private ImageView      mIvDateArrow;

    private ImageView      ivDateArrowOutside;

    private QaTextView     mTvCategoryFilter;

    private QaTextView     tvCategoryFilterOutside;

    private QaTextView     mTvDepatureFilter;

    private QaTextView     tvDepatureFilterOutside;

    private QaTextView     mTvDateFilter;

    private QaTextView     tvDateFilterOutside;

    private SequencePop         mSequencePop;

    private DesFilterDepaturePop mDepaturePop;

    private DesFilterDatePop     mDatePop;

    private CategoryPop         mCategoryPop;

    private LinearLayout        mLlFilters;

    /**
     * Holds the most recent options request, either the cache-only one or a network one;
     * loadFilterOptionsFromNet checks isRunning on it so only one network load starts at a time.
     */
    private HttpTask            mHttpTask;

    /**
     * Stays null until a result arrives; every click handler uses null here to decide between
     * loading from the network and opening its popup straight away.
     */
    private DealFilterOption    mFilterOptions;

    private PopupWindow         mPwLoading;

    /**
     * Picks the analytics event name in the click handlers: "DestinationCountryFilter" when true,
     * "DestinationCityFilter" otherwise.
     */
    private boolean mIsCountry;

    private OnFiltersClickListener mFliterClickListener;

    public DesFilterBarWidget(Activity activity, boolean isCountry) {
        super(activity);
        mIsCountry = isCountry;
    }

    @Override
    protected View onCreateView(final Activity activity, Object... args) {
        // The cache request starts before the popups exist; its result handler fills popups that
        // are created further down in this method, and its failure path needs mPwLoading from
        // initLoadingPopup.
        loadFilterOptionsFromCache();
        initLoadingPopup();

        View view = ViewUtil.inflateLayout(R.layout.view_des_filter, null);

        mRlCategoryFilter = (RelativeLayout) view.findViewById(R.id.rlType);
        mRlDepatureFilter = (RelativeLayout) view.findViewById(R.id.rlDepature);
        mRlDateFilter = (RelativeLayout) view.findViewById(R.id.rlDateFilter);
        mRlSort = (RelativeLayout) view.findViewById(R.id.rlSort);

        mLlFilters = (LinearLayout) view.findViewById(R.id.llFilters);

        mTvDepatureFilter = (QaTextView) view.findViewById(R.id.tvFilterDepature);
        mTvDateFilter = (QaTextView) view.findViewById(R.id.tvDateFilter);
        mTvCategoryFilter = (QaTextView) view.findViewById(R.id.tvFilterType);

        mIvCategoryArrow = (ImageView) view.findViewById(R.id.ivFilterType);
        mIvDepatureArrow = (ImageView) view.findViewById(R.id.ivFilterDepature);
        mIvDateArrow = (ImageView) view.findViewById(R.id.ivDateFilter);

        // Each init call creates its popup and wires the click and dismiss listeners, so these
        // must follow the findViewById lookups above.
        initCategory();
        initDepature();
        initDate();
        initSequencePop();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the date popup; mDatePop is created in onCreateView, so this relies
        // on the view having been created first.
        mDatePop.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Aborts whatever options request is current and hides the loading strip before the base
        // class tears down.
        if (null != mHttpTask) {
            mHttpTask.abort();
        }
        if (null != mPwLoading && mPwLoading.isShowing()) {
            mPwLoading.dismiss();
        }
        super.onDestroy();
    }

    private void initCategory() {
        mCategoryPop = new CategoryPop(getActivity());
        mRlCategoryFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs the tap under the country or city event, then tells the external listener,
                // and only then opens the popup or starts a load.
                if(mIsCountry){
                    UmengAgent.onEvent(getActivity(), "DestinationCountryFilter","类型");
                }else {
                    UmengAgent.onEvent(getActivity(), "DestinationCityFilter","类型");
                }
                if (mFliterClickListener != null) {
                    mFliterClickListener.onFiltersClick(v);
                }
                // Without options, the tapped id is remembered by loadFilterOptionsFromNet so the
                // category popup opens once data arrives; otherwise it opens now and the bar is
                // restyled.
                if (mFilterOptions == null) {
                    loadFilterOptionsFromNet(v.getId());
                } else {
                    mCategoryPop.showAsDropDown(getContentView());
                    configViewStatus(v.getId());
                }
            }
        });
        mCategoryPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The selected item may be null, in which case the label text is left unchanged
                // while the colour and arrow are still updated.
                DealFilterTypicalItem dealFilterTypicalItem = mCategoryPop.getWidget().getSelectedItem();
                if (null != dealFilterTypicalItem) {
                    mTvCategoryFilter.setText(dealFilterTypicalItem.getName());
                    tvCategoryFilterOutside.setText(dealFilterTypicalItem.getName());
                }

                // After dismissal the category label stays green with an up arrow on both bars,
                // unlike configViewStatus, which uses a down arrow for the open popup.
                mTvCategoryFilter.setTextColor(getActivity().getResources().getColor(R.color.ql_green));
                mIvCategoryArrow.setImageResource(R.drawable.ic_arrow_up);
                tvCategoryFilterOutside.setTextColor(getActivity().getResources().getColor(R.color.ql_green));
                ivCategoryArrowOutside.setImageResource(R.drawable.ic_arrow_up);
                // Invalidating and requesting layout lets the filter row resize to the new label
                // text.
                mLlFilters.invalidate();
                mLlFilters.requestLayout();
            }
        });
    }

    private void initDepature() {
        mDepaturePop = new DesFilterDepaturePop(getActivity());
        mRlDepatureFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(mIsCountry){
                    UmengAgent.onEvent(getActivity(), "DestinationCountryFilter","出发地");
                }else {
                    UmengAgent.onEvent(getActivity(), "DestinationCityFilter","出发地");
                }
                if (mFliterClickListener != null) {
                    mFliterClickListener.onFiltersClick(view);
                }
                if (mFilterOptions == null) {
                    loadFilterOptionsFromNet(view.getId());
                } else {
                    mDepaturePop.showAsDropDown(getContentView());
                    configViewStatus(view.getId());
                }
            }
        });
        mDepaturePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reads the selection straight from the departure popup, while the category popup
                // exposes it through getWidget().
                DealFilterTypicalItem dealFilterTypicalItem = mDepaturePop.getSelectedItem();
                if (null != dealFilterTypicalItem) {
                    mTvDepatureFilter.setText(dealFilterTypicalItem.getName());
                    tvDepatureFilterOutside.setText(dealFilterTypicalItem.getName());
                }

                mTvDepatureFilter.setTextColor(getActivity().getResources().getColor(R.color.ql_green));
                mIvDepatureArrow.setImageResource(R.drawable.ic_arrow_up);
                tvDepatureFilterOutside.setTextColor(getActivity().getResources().getColor(R.color.ql_green));
                ivDepatureArrowOutside.setImageResource(R.drawable.ic_arrow_up);
                mLlFilters.invalidate();
                mLlFilters.requestLayout();
            }
        });
    }

    private void initDate() {
        mDatePop = new DesFilterDatePop(getActivity());
        mRlDateFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(mIsCountry){
                    UmengAgent.onEvent(getActivity(), "DestinationCountryFilter","出发日期");
                }else {
                    UmengAgent.onEvent(getActivity(), "DestinationCityFilter","出发日期");
                }
                if (mFliterClickListener != null) {
                    mFliterClickListener.onFiltersClick(view);
                }
                if (mFilterOptions == null) {
                    loadFilterOptionsFromNet(view.getId());
                } else {
                    mDatePop.showAsDropDown(getContentView());
                    configViewStatus(view.getId());
                }
            }
        });
        // Only recolours the date label and arrow on both bars; the label text is not updated from
        // the popup here.
        mDatePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTvDateFilter.setTextColor(getActivity().getResources().getColor(R.color.ql_green));
                mIvDateArrow.setImageResource(R.drawable.ic_arrow_up);
                tvDateFilterOutside.setTextColor(getActivity().getResources().getColor(R.color.ql_green));
                ivDateArrowOutside.setImageResource(R.drawable.ic_arrow_up);
            }

        });
    }

    private void initSequencePop() {
        mSequencePop = new SequencePop(getActivity());
        mRlSort.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(mIsCountry){
                    UmengAgent.onEvent(getActivity(), "DestinationCountryFilter","排序");
                }else {
                    UmengAgent.onEvent(getActivity(), "DestinationCityFilter","排序");
                }
                if (mFliterClickListener != null) {
                    mFliterClickListener.onFiltersClick(view);
                }
                if (mFilterOptions == null) {
                    loadFilterOptionsFromNet(view.getId());
                } else {
                    // Unlike the other three targets, the sort popup is opened only when it is not
                    // already showing, and configViewStatus is not called, so the other labels
                    // keep their current styling.
                    if (!mSequencePop.isShowing()) {
                        mSequencePop.showAsDropDown(getContentView());
                    }
                }
            }
        });
    }

    private void loadFilterOptionsFromCache() {
        // Skips loading when the activity is finishing; note that mHttpTask then stays unset.
        if (!getActivity().isFinishing()) {
            mHttpTask = new HttpTask();
            mHttpTask.setHttpTaskParams(SearchHttpUtil.getFilterOptions());
            mHttpTask.setListener(new QyerJsonListener<DealFilterOption>(DealFilterOption.class) {

                @Override
                public void onTaskResult(DealFilterOption result) {
                    // A cache hit fills all four popups without showing the loading strip or
                    // opening any popup.
                    mFilterOptions = result;
                    mCategoryPop.setData(mFilterOptions.getType());
                    mDepaturePop.setData(mFilterOptions.getDeparture_location());
                    mDatePop.setData(mFilterOptions.getDeparture_time());
                    mSequencePop.setData(mFilterOptions.getSort());
                }

                @Override
                public void onTaskFailed(int failedCode, String msg) {
                    // The -1 id matches none of the popup cases, so after a successful network
                    // load configViewStatus(-1) resets all three labels to grey with normal arrows
                    // and no popup opens.
                    loadFilterOptionsFromNet(-1);
                }
            });
            mHttpTask.setCacheOnly(true);
            mHttpTask.execute();
        }
    }

    private void loadFilterOptionsFromNet(final int viewId) {
        // A tap while a load is already running is dropped: the id of that tap is not queued, so
        // only the first tap's popup opens.
        if (!getActivity().isFinishing()) {
            if (!mHttpTask.isRunning()) {
                mHttpTask = new HttpTask();
                mHttpTask.setHttpTaskParams(SearchHttpUtil.getFilterOptions());
                mHttpTask.setListener(new QyerJsonListener<DealFilterOption>(DealFilterOption.class) {

                    @Override
                    public void onTaskPre() {
                        if (!mPwLoading.isShowing()) {
                            mPwLoading.showAsDropDown(getContentView());
                        }

                    }

                    @Override
                    public boolean onTaskSaveCache(
                            QyerResponse<DealFilterOption> response) {
                        // Returning true asks the task to store this response, so the next
                        // cache-only request in loadFilterOptionsFromCache can be served from it.
                        return true;
                    }

                    @Override
                    public void onTaskResult(DealFilterOption result) {
                        mPwLoading.dismiss();
                        mFilterOptions = result;
                        mCategoryPop.setData(mFilterOptions.getType());
                        mDatePop.setData(mFilterOptions.getDeparture_time());
                        mDepaturePop.setData(mFilterOptions.getDeparture_location());
                        mSequencePop.setData(mFilterOptions.getSort());

                        // Opens the popup that the user tapped before the data was ready; for
                        // example, a tap on rlDepature while options were missing opens
                        // mDepaturePop here.
                        switch (viewId) {
                            case R.id.rlType:
                                mCategoryPop.showAsDropDown(getContentView());
                                break;
                            case R.id.rlDepature:
                                mDepaturePop.showAsDropDown(getContentView());
                                break;
                            case R.id.rlDateFilter:
                                mDatePop.showAsDropDown(getContentView());
                                break;
                            case R.id.rlSort:
                                mSequencePop.showAsDropDown(getContentView());
                                break;

                            default:
                                break;
                        }


                        configViewStatus(viewId);

                    }

                    @Override
                    public void onTaskFailed(int failedCode, String msg) {
                        // On failure, options stay null, so the next tap on any filter tries the
                        // network again; the server message is shown as a toast.
                        mPwLoading.dismiss();
                        ToastUtil.showToast(msg);
                    }
                });
                mHttpTask.execute();
            }

        }

    }

    /**
     * Resets all three labelled filters to grey with a normal arrow, then marks only the tapped
     * one green with a down arrow, and finally mirrors the same state to the outside bar.
     */
    private void configViewStatus(final int id) {
        mTvCategoryFilter.setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
        mIvCategoryArrow.setImageResource(R.drawable.ic_arrow_normal);
        mTvDepatureFilter.setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
        mIvDepatureArrow.setImageResource(R.drawable.ic_arrow_normal);
        mTvDateFilter.setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
        mIvDateArrow.setImageResource(R.drawable.ic_arrow_normal);

        switch (id) {
            case R.id.rlType:
                // Only the category case also rewrites the label text, taken from the popup's
                // current selection; this call has no null check on that selection.
                mTvCategoryFilter.setText(mCategoryPop.getWidget().getSelectedItem().getName());
                mTvCategoryFilter.setTextColor(getActivity().getResources().getColor(R.color.ql_green));
                mIvCategoryArrow.setImageResource(R.drawable.ic_arrow_down);

                break;
            case R.id.rlDepature:

                mTvDepatureFilter.setTextColor(getActivity().getResources().getColor(R.color.ql_green));
                mIvDepatureArrow.setImageResource(R.drawable.ic_arrow_down);
                break;
            case R.id.rlDateFilter:
                mTvDateFilter.setTextColor(getActivity().getResources().getColor(R.color.ql_green));
                mIvDateArrow.setImageResource(R.drawable.ic_arrow_down);

                break;
            // Sort has no label or arrow of its own, so a sort id leaves every filter in the grey
            // reset state.
            case R.id.rlSort:

                break;
            default:
                break;
        }

        updateFilterBarStatus(id);

    }

    /**
     * Simulates a tap so the same click handler runs, then logs one more event that always uses
     * the country event name, even when mIsCountry is false; in city mode one tap therefore logs
     * both a city and a country event.
     */
    public void performTypeClick() {
        mRlCategoryFilter.performClick();
        UmengAgent.onEvent(getActivity(), "DestinationCountryFilter","类型");
    }

    public void performDepatureClick() {
        mRlDepatureFilter.performClick();
        UmengAgent.onEvent(getActivity(), "DestinationCountryFilter","出发地");
    }

    public void performDateClick() {
        mRlDateFilter.performClick();
        UmengAgent.onEvent(getActivity(), "DestinationCountryFilter","出发时间");
    }

    public void performSortClick() {
        mRlSort.performClick();
        UmengAgent.onEvent(getActivity(), "DestinationCountryFilter","排序");
    }

    /**
     * Looks up the same view ids in a second layout so both copies of the bar can be styled
     * together; this must happen before any dismiss listener or configViewStatus call touches the
     * outside fields.
     */
    public void setFilterBarOutside(View view) {
        tvDepatureFilterOutside = (QaTextView) view.findViewById(R.id.tvFilterDepature);
        tvDateFilterOutside = (QaTextView) view.findViewById(R.id.tvDateFilter);
        tvCategoryFilterOutside = (QaTextView) view.findViewById(R.id.tvFilterType);

        ivCategoryArrowOutside = (ImageView) view.findViewById(R.id.ivFilterType);
        ivDepatureArrowOutside = (ImageView) view.findViewById(R.id.ivFilterDepature);
        ivDateArrowOutside = (ImageView) view.findViewById(R.id.ivDateFilter);
    }

    /**
     * Applies to the outside bar the same reset-then-highlight rule that configViewStatus applies
     * to the inner bar, including the category text refresh; for example, id rlDateFilter makes
     * only the date label green with a down arrow.
     */
    public void updateFilterBarStatus(int id) {
        tvCategoryFilterOutside.setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
        ivCategoryArrowOutside.setImageResource(R.drawable.ic_arrow_normal);
        tvDepatureFilterOutside.setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
        ivDepatureArrowOutside.setImageResource(R.drawable.ic_arrow_normal);
        tvDateFilterOutside.setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
        ivDateArrowOutside.setImageResource(R.drawable.ic_arrow_normal);
        switch (id) {
            case R.id.rlType:
                tvCategoryFilterOutside.setText(mCategoryPop.getWidget().getSelectedItem().getName());
                tvCategoryFilterOutside.setTextColor(getActivity().getResources().getColor(R.color.ql_green));
                ivCategoryArrowOutside.setImageResource(R.drawable.ic_arrow_down);
                break;
            case R.id.rlDepature:

                tvDepatureFilterOutside.setTextColor(getActivity().getResources().getColor(R.color.ql_green));
                ivDepatureArrowOutside.setImageResource(R.drawable.ic_arrow_down);
                break;
            case R.id.rlDateFilter:
                tvDateFilterOutside.setTextColor(getActivity().getResources().getColor(R.color.ql_green));
                ivDateArrowOutside.setImageResource(R.drawable.ic_arrow_down);

                break;
            case R.id.rlSort:

                break;

            default:
                break;
        }

    }

    private void initLoadingPopup() {
        // Builds the full-width loading strip, 100 pixels tall, used while options are fetched
        // from the network.
        View view = ViewUtil.inflateLayout(R.layout.view_deal_pop_loading, null);
        mPwLoading = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                100);
        // Not focusable and not outside-touchable, so the strip does not take key focus from the
        // activity.
        mPwLoading.setFocusable(false);
        mPwLoading.setOutsideTouchable(false);
        mPwLoading.update();
    }

    /**
     * Forwards the listener to all four popups so their selections reach the same handler; the
     * popups are created in onCreateView, so this must be called after the view exists.
     */
    @Override
    public void setOnWidgetViewClickListener(
            ExBaseWidget.OnWidgetViewClickListener onWidgetViewClickListener) {
        super.setOnWidgetViewClickListener(onWidgetViewClickListener);
        // The category popup takes the listener through its inner widget, while the sort popup
        // uses its own setter name.
        mCategoryPop.getWidget().setOnWidgetViewClickListener(onWidgetViewClickListener);
        mDepaturePop.setOnWidgetViewClickListener(onWidgetViewClickListener);
        mDatePop.setOnWidgetViewClickListener(onWidgetViewClickListener);
        mSequencePop.setActivityRefresehListner(onWidgetViewClickListener);
    }

    /**
     * Shares one params helper with all four popups so their selections write into the same
     * request parameters; a null helper is ignored and leaves the earlier helpers in place.
     */
    public void configFrameParams(DealListParamsHelper paramsHelper) {
        if (null != paramsHelper) {
            mCategoryPop.getWidget().setParamHelper(paramsHelper);
            mDepaturePop.setParamHelper(paramsHelper);
            mDatePop.setParamHelper(paramsHelper);
            mSequencePop.setParamHelper(paramsHelper);
        }
    }

    /**
     * The listener is told about every filter tap before any popup opens or any load starts.
     */
    public void setOnFilterClickListener(OnFiltersClickListener fliterClickListener) {
        mFliterClickListener = fliterClickListener;
    }
}
