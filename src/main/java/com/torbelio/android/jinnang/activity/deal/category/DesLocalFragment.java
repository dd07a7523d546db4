/*
 * Shows a destination's local-activities page: a header, a tab bar of tags shown twice (once as a
 * list header, once as a copy pinned to the frame top after the headers scroll away), and a list
 * whose rows come from one of two sources. Tags in mSpecialTagList are fetched as one
 * CategoryLocalResult per tag, cached in mTagDataMap and rendered by invalidateLocal. Any other
 * tag uses the base class's paged request, built from mFilterUrl, mKey and mValue and rendered
 * through invalidateContent. getLocalData chooses between the cache, the network and a paged
 * refresh, and the first local result also fills the header and both tab bars. refreshLocation
 * resets all of this state for a new destination.
 */
package com.torbelio.android.jinnang.activity.deal.category;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.jinnang.activity.deal.DealFilterList;
import com.torbelio.android.jinnang.activity.bbs.ask.AskListMainActivity;
import com.torbelio.android.jinnang.activity.deal.filter.DealListActivity;
import com.torbelio.android.jinnang.adapter.deal.category.DesLocalAdapter;
import com.torbelio.android.jinnang.bean.deal.category.CategoryLocalResult;
import com.torbelio.android.jinnang.bean.deal.category.Coupons;
import com.torbelio.android.jinnang.bean.deal.category.CouponsList;
import com.torbelio.android.jinnang.bean.deal.category.LocalTagList;
import com.torbelio.android.jinnang.httptask.BaseHtpUtil;
import com.torbelio.android.jinnang.httptask.CategoryHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.util.QyerLoadingUtils;
import com.torbelio.android.lib.util.UmengAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Registered as every listener of both filter widgets and as the adapter's item listener, so a
 * tab, label or scroll event from either bar lands in the same handlers below.
 */
public class DesLocalFragment extends QaHttpFrameXlvFragment<DealFilterList> implements
        DesLocalFilterWidget.OnTabBarItemClickListener, DesLocalFilterWidget.OnTagScrollListener,
        DesLocalFilterWidget.OnFilterOutItemClickListener,
        OnItemViewClickListener {

    /**
     * Built in initHeaderAndFilterView, filled from the first local result, and renamed by
     * refreshLocation and setDesName.
     */
    private DesLocalHeaderWidget      mHeader;
    /** 悬浮在顶部的筛选条 */
    private DesLocalFilterWidget      mFilterInTop;
    /** 悬浮在头部的筛选条 */
    private DesLocalFilterWidget      mFilterInHeader;
    /** 是否设置了filter out */
    private boolean                   mHasSetFilterOut;
    /** 是否初始化筛选条 */
    private boolean                   mFilterBarInited;
    /**
     * invalidateLocal hands it mTabDataList directly; it is also the adapter registered with the
     * base class through setAdapter.
     */
    private DesLocalAdapter           mAdapter;
    /**
     * Tag names are compared against LocalTagList.getTag_name() and sent as tag_name; these five
     * make up the initial special list.
     */
    private static final String       TAG_LOCAL       = "当地玩乐";
    private static final String       TAG_DAY_TOUR    = "日游小团";
    private static final String       TAG_TICKETS     = "门票票券";
    private static final String       TAG_DEEP_FEEL   = "深度体验";
    private static final String       TAG_LOCAL_GROUP = "当地参团";
    /**
     * Null means the coupons are not loaded yet, which is what makes getLocalData fetch them for
     * TAG_LOCAL. They are used only to fill an empty coupons list in a TAG_LOCAL result.
     */
    private List<Coupons>             coupons_list;
    /**
     * Rows for the current special tag: either a single CategoryLocalResult for TAG_LOCAL, or the
     * tag's items followed by the tag name itself as a String entry.
     */
    private List<Object>              mTabDataList;

    /**
     * Local results by tag name. An entry is added on network success and removed on failure or
     * when the tag's list comes back empty, so a cached tag is shown without a request.
     */
    private Map<String, CategoryLocalResult> mTagDataMap;

    /**
     * Tags rendered from the local endpoint instead of the paged search. invalidateLocal removes a
     * tag whose list comes back empty, and from then on that tag goes through the paged flow until
     * refreshLocation rebuilds the list.
     */
    private List<String>                     mSpecialTagList;

    /*与筛选条件拼接有关*/
    private DealFilterList.FilterEntity.ExtraEntity.ListEntity mSelectedLabel;

    /**
     * 选择更多的url 参数
     */
    private String                    mFilterUrl      = "";
    /**
     * mKey is the filter_out key from the first paged response after a reset; mValue is the value
     * of the label clicked afterwards. Both are sent together with mFilterUrl.
     */
    private String                    mKey            = "";
    private String                    mValue          = "";

    /**
     * 目的地id
     */
    private String                    mCoutryId       = "";
    /**
     * An empty city id marks the destination as a country, both here and in refreshLocation's
     * header call.
     */
    private String                    mCityId         = "";
    private String                    mDesName        = "";
    /**
     * The selected tag; invalidateLocal compares the tag of each arriving result with it.
     */
    private String                    mTagName        = TAG_LOCAL;
    private boolean                   mIsCountry;

    /**
     * Clears every cache and filter value so nothing from the previous destination is reused. It
     * rebuilds the special list, because earlier results may have removed entries, then reloads
     * TAG_LOCAL, which refetches coupons since coupons_list is now null. It needs initContentView
     * to have run, since it uses mAdapter and mHeader.
     */
    public void refreshLocation(String countryId, String cityId, String desName) {
        this.mCoutryId = countryId;
        this.mCityId = cityId;
        this.mDesName = desName;
        mAdapter.setDesName(mDesName);
        mHeader.setDesName(desName, TextUtil.isEmpty(mCityId) ? true : false);
        if (mTabDataList != null) {
            mTabDataList.clear();
        }
        if (mTagDataMap != null) {
            mTagDataMap.clear();
        }

        if (coupons_list != null) {
            coupons_list = null;
        }
        this.mFilterUrl = "";
        this.mKey = "";
        this.mValue = "";

        mFilterBarInited = false;
        mHasSetFilterOut = false;
        mSelectedLabel = null;
        mTagName = TAG_LOCAL;
        mSpecialTagList.clear();
        mSpecialTagList.add(TAG_LOCAL);
        mSpecialTagList.add(TAG_DAY_TOUR);
        mSpecialTagList.add(TAG_DEEP_FEEL);
        mSpecialTagList.add(TAG_TICKETS);
        mSpecialTagList.add(TAG_LOCAL_GROUP);
        getLocalData(TAG_LOCAL);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentListView();

        // If the tagName argument is not special, TAG_LOCAL is loaded first so the header and tabs
        // exist. Its result then reaches resetDataRequest for the requested tag: a tag_list entry
        // with that name supplies its web_url as mFilterUrl, and a paged refresh starts.
        if (isSpecialTag(mTagName)) {
            getLocalData(mTagName);
        } else {
            getLocalData(TAG_LOCAL);
        }

    }

    @Override
    public void onDestroy() {
        if (mFilterInHeader != null) {
            mFilterInHeader.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Keys match those written by newInstance, so getArguments() must be set. An empty tagName
        // argument falls back to TAG_LOCAL.
        this.mCoutryId = getArguments().getString("countryId");
        mCityId = getArguments().getString("cityId");
        mDesName = getArguments().getString("desName");
        mIsCountry = TextUtil.isEmpty(mCityId);
        mTagName = TextUtil.isEmpty(getArguments().getString("tagName")) ? TAG_LOCAL : getArguments().getString("tagName");
        mTabDataList = new ArrayList<>();
        mTagDataMap = new HashMap<>();
        mSpecialTagList = new ArrayList<>();
        mSpecialTagList.add(TAG_LOCAL);
        mSpecialTagList.add(TAG_DAY_TOUR);
        mSpecialTagList.add(TAG_DEEP_FEEL);
        mSpecialTagList.add(TAG_TICKETS);
        mSpecialTagList.add(TAG_LOCAL_GROUP);
    }

    @Override
    protected void initContentView() {
        initHeaderAndFilterView();
        // Both start disabled; load-more is turned on only when a non-special tag switches to the
        // paged search.
        setSwipeRefreshEnable(false);
        setLoadMoreEnable(false);
        mAdapter = new DesLocalAdapter(getActivity());
        mAdapter.setDesName(mDesName);
        mAdapter.setOnItemViewClickListener(this);
        setAdapter(mAdapter);

        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Positions 0 and 1 are the two header views added in initHeaderAndFilterView.
                // Once index 2 or later is first, the header copy of the bar is off screen, so the
                // pinned copy is shown.
                if (firstVisibleItem > 1) {
                    mFilterInTop.show();
                } else {
                    mFilterInTop.hide();
                }
            }
        });
    }

    private void initHeaderAndFilterView() {

        // The pinned copy sits in the frame over the list and stays hidden until onScroll shows
        // it.
        mFilterInTop = new DesLocalFilterWidget(getActivity());
        getFrameView().addView(mFilterInTop.getContentView(),
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mFilterInTop.hide();
        mFilterInTop.setOnTabBarItemClickListener(this);
        mFilterInTop.setOnTagScrollListener(this);
        mFilterInTop.setOnFilterOutItemClickListener(this);

        mHeader = new DesLocalHeaderWidget(getActivity(), getArguments().getString("desName"),
            TextUtil.isEmpty(getArguments().getString("cityId")));
        if (TextUtil.isNotEmpty(mDesName)) {
            mHeader.setDesName(mDesName, mIsCountry);
        }

        mFilterInHeader = new DesLocalFilterWidget(getActivity());
        mFilterInHeader.setOnTabBarItemClickListener(this);
        mFilterInHeader.setOnTagScrollListener(this);
        mFilterInHeader.setOnFilterOutItemClickListener(this);
        // Tabs start empty; invalidateLocal fills them from the first local result.
        mFilterInHeader.invalidateFilterTabs(null);

        // The order matters: the header sits at position 0 and the filter bar at 1, matching the
        // checks in onScroll and the setSelection(2) calls.
        addHeaderView(mHeader.getContentView());
        addHeaderView(mFilterInHeader.getContentView());
    }

    private void invalidateLocal(String tagName, CategoryLocalResult result) {
        // Only the first local result after creation or refreshLocation fills the header and tabs;
        // results for later tags reuse them.
        if (!mFilterBarInited) {
            mHeader.invalidate(result);
            mFilterInHeader.invalidateFilterTabs(result.getTag_list());
            mFilterInTop.invalidateFilterTabs(result.getTag_list());
            mFilterBarInited = true;
        }

        // A result for a special tag that is no longer current is kept only in the cache.
        if (!tagName.equals(mTagName) && isSpecialTag(mTagName)) {
            return;
        }


        // Maps the tag to a row case. The day-tour, deep-experience and local-group tags share the
        // daytour list, while tickets use the tickets list.
        int tagType = -1;
        switch (tagName) {
            case TAG_LOCAL:
                tagType = 0;
                break;
            case TAG_DAY_TOUR:
                tagType = 1;
                break;
            case TAG_DEEP_FEEL:
                tagType = 2;
                break;
            case TAG_LOCAL_GROUP:
                tagType = 3;
                break;
            case TAG_TICKETS:
                tagType = 4;
                break;
        }
        switch (tagType) {
            default:
                mTabDataList.clear();
                break;
            case 0:
                // Coupons from loadCoupons are used only when the result has none of its own. If
                // they arrive after the result was rendered, they show at the next TAG_LOCAL
                // render.
                if (CollectionUtil.isEmpty(result.getCoupons_list()) && CollectionUtil.isNotEmpty(coupons_list)) {
                    result.setCoupons_list(coupons_list);
                }

                mTabDataList.clear();
                mTabDataList.add(result);
                break;
            case 1:
            case 2:
            case 3:
                mTabDataList.clear();
                if (CollectionUtil.isNotEmpty(result.getDaytour_list())) {
                    mTabDataList.addAll(result.getDaytour_list());

                    mTabDataList.add(tagName);
                } else {
                    // With an empty list the tag leaves the special list and the cache, so
                    // isSpecialTag is now false. The check below then sends it to
                    // resetDataRequest, which switches it to the paged search with the tag's
                    // web_url.
                    mSpecialTagList.remove(tagName);
                    mTagDataMap.remove(tagName);
                }
                break;
            case 4:
                mTabDataList.clear();
                if (CollectionUtil.isNotEmpty(result.getTickets_list())) {
                    mTabDataList.addAll(result.getTickets_list());

                    mTabDataList.add(tagName);
                } else {
                    mSpecialTagList.remove(tagName);
                    mTagDataMap.remove(tagName);
                }
                break;
        }

        mAdapter.setData(mTabDataList);
        mAdapter.notifyDataSetChanged();

        // Filter-out labels belong to paged results, so both bars clear them while local rows are
        // shown.
        mFilterInTop.invalidateFilterOut(null);
        mFilterInHeader.invalidateFilterOut(null);
        updateSelectedTag(tagName);

        // Keeps the list just past the two header views while the pinned bar is visible, so
        // switching tags does not jump back to the top.
        if (mFilterInTop.isVisiable()) {
            getListView().setSelection(2);
        }
        // Same tag and still special: done. Same tag but just removed for an empty list: paged
        // request for it. A different tag gets here only when mTagName is not special, as with the
        // first TAG_LOCAL load for a non-special requested tag: paged request for mTagName.
        if (tagName.equals(mTagName)) {
            if (!isSpecialTag(mTagName)) {
                resetDataRequest(result, mTagName);
            }
        } else {
            resetDataRequest(result, mTagName);
        }

    }


    @Override
    protected void showLoading() {
        // Uses the shared loading view; switchLoadingOnFrameRefresh and both local load paths go
        // through this override.
        QyerLoadingUtils.showLoadingView(this);
    }

    @Override
    protected void onTipViewClick() {
        // Retry from the error tip: special tags go back through getLocalData (cache or network),
        // while other tags use the base class refresh.
        if (isSpecialTag(mTagName)) {
            getLocalData(mTagName);
        } else {
            super.onTipViewClick();
        }
    }

    @Override
    protected void switchLoadingOnFrameRefresh() {
        hideEmptyTip();
        hideErrorTip();
        showLoading();
    }

    private boolean isSpecialTag(String string) {
        return mSpecialTagList.contains(string);
    }

    @Override
    protected boolean invalidateContent(DealFilterList result) {
        if (result == null) {
            return false;
        }
        // After each reset (tab switch, refreshLocation, resetDataRequest), the first paged
        // response supplies the filter-out labels and mKey. The first label is marked selected
        // when none was chosen, while mValue stays empty for that request.
        if (!mHasSetFilterOut) {
            mHasSetFilterOut = true;
            mKey = result.getFilter_out().getKey();
            mFilterInTop.invalidateFilterOut(result.getFilter_out());
            mFilterInHeader.invalidateFilterOut(result.getFilter_out());
            updateSelectedTag(mTagName);
            if (mSelectedLabel == null) {
                if (CollectionUtil.isNotEmpty(result.getFilter_out().getList())) {
                    result.getFilter_out().getList().get(0).setSelected(true);
                }
            }
        }

        // The chosen label is marked again after every response, since the filter-out bars are
        // rebuilt only once per reset.
        if (mSelectedLabel != null) {
            mFilterInTop.updateFilterOutSelected(mSelectedLabel.getLabel());
            mFilterInHeader.updateFilterOutSelected(mSelectedLabel.getLabel());
        }


        super.invalidateContent(result);
        if (mFilterInTop.isVisiable()) {
            getListView().setSelection(2);
        }
        return true;
    }

    @Override
    protected List<?> getListOnInvalidateContent(DealFilterList result) {
        return result.getList();
    }

    @Override
    protected Request<DealFilterList> getRequest() {
        return getXListViewRequest(getPageStartIndex(), getPageLimit());
    }

    @Override
    protected Request<DealFilterList> getXListViewRequest(int start, int limit) {
        // Paged search using the tag's web_url with start and limit, plus the filter-out key and
        // value.
        return QyerReqFactory.newGet(HttpApi.URL_DEAL_GET_SEARCH_LIST, DealFilterList.class,
            CategoryHtpUtil.getCategoryDealList(mFilterUrl, start, limit, mKey, mValue), BaseHtpUtil.getBaseHeader());
    }

    private void getLocalData(String tagName) {
        if (isSpecialTag(tagName)) {
            // Coupons are fetched alongside the first TAG_LOCAL load for each destination.
            if (TAG_LOCAL.equals(tagName)) {
                if (coupons_list == null) {
                    loadCoupons();
                }
            }
            if (mTagDataMap.get(tagName) != null) {
                loadPageByLocalData(tagName, mTagDataMap.get(tagName));
            } else {
                loadPageByNetWork(tagName);
            }
        } else {
            launchRefreshOnly();
        }
    }

    private void loadCoupons() {
        QyerRequest request = QyerReqFactory.newGet(HttpApi.URL_GET_COUPONS_LIST, CouponsList.class, getCouponsListParams(), BaseHtpUtil.getBaseHeader());
        // Only a non-null list is kept. On error coupons_list stays null, so the next TAG_LOCAL
        // load tries again.
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<CouponsList>() {
            @Override
            public void call(CouponsList couponsList) {
                if (couponsList.getList() != null) {
                    coupons_list = couponsList.getList();
                }
            }
        }, new JoyErrorAction() {
            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
            }

            @Override
            public void call(JoyError joyError) {
                super.call(joyError);
            }
        });

    }


    private void loadPageByLocalData(final String tagName, final CategoryLocalResult result) {
        // Replays the cached result through the same loading and content steps as a network
        // response, on the main thread because it touches views.
        Observable.just(result).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showLoading();
            }
        }).subscribe(new Action1<CategoryLocalResult>() {
            @Override
            public void call(CategoryLocalResult result) {
                hideLoading();
                showContent();
                hideErrorTip();
                invalidateLocal(tagName, result);

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hideLoading();
                hideContent();
                showErrorTip();
                // Dropping the entry makes the next attempt go to the network.
                mTagDataMap.remove(tagName);
            }
        });
    }

    private void loadPageByNetWork(final String tagName) {
        // Only a request carrying the same tag is aborted; a slower response for another tag can
        // still arrive, and while the current tag is special it is only cached.
        if (JoyHttp.getLauncher().isLaunched(tagName)) {
            JoyHttp.getLauncher().abort(tagName);
        }
        QyerRequest request = QyerReqFactory.newGet(HttpApi.URL_GET_LOCAL, CategoryLocalResult.class,
            getLocalParams(tagName), BaseHtpUtil.getBaseHeader());
        request.setTag(tagName);
        JoyHttp.getLauncher().launchRefreshOnly(request).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showLoading();
            }
        }).subscribe(new Action1<CategoryLocalResult>() {
            @Override
            public void call(CategoryLocalResult result) {
                hideLoading();
                showContent();
                hideErrorTip();
                // Cached before rendering, because invalidateLocal removes the entry again when
                // the tag's list is empty.
                mTagDataMap.put(tagName, result);
                invalidateLocal(tagName, result);
            }
        }, new QyerErrorAction() {
            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
                hideLoading();
                hideContent();
                showErrorTip();
                mTagDataMap.remove(tagName);
            }
        });
    }


    /**
     * 根据url重置参数
     */
    private void resetDataRequest(CategoryLocalResult result, String tagName) {
        // For a tag_list entry whose name equals tagName, it resets the filter state, takes the
        // entry's web_url, enables load-more and starts a paged refresh. With no match nothing
        // happens.
        if (CollectionUtil.isNotEmpty(result.getTag_list())) {
            for (int i = 0; i < CollectionUtil.size(result.getTag_list()); i++) {
                LocalTagList mLocalTag = result.getTag_list().get(i);
                if (mLocalTag != null && tagName.equals(mLocalTag.getTag_name())) {
                    mHasSetFilterOut = false;
                    mKey = "";
                    mValue = "";
                    mSelectedLabel = null;
                    mFilterUrl = mLocalTag.getWeb_url();
                    setLoadMoreEnable(true);
                    launchRefreshOnly();
                }
            }
        }
    }


    private Map<String, String> getLocalParams(String tagName) {
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("city_id", mCityId);
        params.put("country_id", mCoutryId);
        // Tag names are URL-encoded before being added to the query.
        params.put("tag_name", URLEncoder.encode(tagName));
        params.put("track_user_id", QaApplication.getUserManager().getUserId());
        return params;
    }

    /**
     * 获取优惠券列表参数
     */
    private Map<String, String> getCouponsListParams() {
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        // Empty ids are left out, so a country destination sends only country_id.
        if (mCityId != null && !mCityId.equals("")) {
            params.put("city_id", mCityId);
        }
        if (mCoutryId != null && !mCoutryId.equals("")) {
            params.put("country_id", mCoutryId);
        }
        return params;
    }

    /**
     * May be called before the header exists; initHeaderAndFilterView applies a non-empty mDesName
     * when it builds the header.
     */
    public void setDesName(String desName, boolean isCountry) {

        this.mDesName = desName;
        this.mIsCountry = isCountry;
        if (mHeader != null) {
            mHeader.setDesName(desName, isCountry);
        }
    }

    private void updateSelectedTag(String tag_name) {
        mFilterInHeader.updateTabSelected(tag_name);
        mFilterInTop.updateTabSelected(tag_name);
    }

    @Override
    public void onTabBarItemClick(int position, View itemView, LocalTagList tag) {

        // A null tag, or a click on the tab already selected, changes nothing.
        if (tag == null || tag.isSelected()) {
            return;
        }
        mTagName = tag.getTag_name();
        onUmengEvent("play_tabclick", mTagName);

        if (isSpecialTag(mTagName)) {
            // Special tags show fixed local rows, so paging is switched off before they load.
            setLoadMoreEnable(false);
            getLocalData(mTagName);
        } else {
            // Clearing the filter state makes the next paged response rebuild the filter-out
            // labels and mKey in invalidateContent.
            mHasSetFilterOut = false;
            mKey = "";
            mValue = "";
            mSelectedLabel = null;
            mFilterUrl = tag.getWeb_url();
            setLoadMoreEnable(true);
            launchRefreshOnly();
        }

    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy, boolean isLeftOrRight) {

        // Keeps the horizontal scroll of the two bars aligned: whichever copy is on screen drives
        // the hidden one.
        if ((rv == mFilterInHeader.getFilterBarRv() || rv == mFilterInHeader.getFilterOutRv()) && !mFilterInTop.isVisiable()) {
            mFilterInTop.scrollRecycleview(dx, isLeftOrRight);
        } else if ((rv == mFilterInTop.getFilterBarRv() || rv == mFilterInTop.getFilterOutRv()) && mFilterInTop.isVisiable()) {
            mFilterInHeader.scrollRecycleview(dx, isLeftOrRight);
        }
    }

    @Override
    public void onFilterOutItemClick(int position, View itemView, DealFilterList.FilterEntity.ExtraEntity.ListEntity label) {
        if (label == null) {
            return;
        }
        // mKey is kept from filter_out; only the value changes, and the refresh restarts paging
        // from the first page.
        mSelectedLabel = label;
        mValue = label.getValue();
        launchRefreshOnly();
    }

    public static DesLocalFragment newInstance(Context context, String countryId, String cityId, String desName, String tagName) {
        Bundle args = new Bundle();
        args.putString("countryId", countryId);
        args.putString("cityId", cityId);
        args.putString("desName", desName);
        args.putString("tagName", tagName);
        // The argument keys are read back in initData and initHeaderAndFilterView.
        return (DesLocalFragment) Fragment.instantiate(context, DesLocalFragment.class.getName(), args);
    }

    @Override
    public void onItemViewClick(int position, View itemView) {
        if (itemView.getId() == R.id.tvMoreProduct) {
            // TAG_LOCAL and non-special tags keep the single default category; the other four
            // special tags add a second code after a comma.
            String categoryStr = "180";
            switch (mTagName) {

                case TAG_LOCAL_GROUP:
                    categoryStr = "180,172";
                    break;
                case TAG_DAY_TOUR:
                    categoryStr = "180,162";
                    break;
                case TAG_DEEP_FEEL:
                    categoryStr = "180,131";
                    break;
                case TAG_TICKETS:
                    categoryStr = "180,160";
                    break;

            }
            DealListActivity.startActivityByCityId(getActivity(), categoryStr, mCityId);
        } else if (itemView.getId() == R.id.flViewFlipper) {
            UmengAgent.onEvent(getActivity(), "lm_destinationquestionclick");
            // The destination name is passed for both name arguments, together with the country
            // and city ids.
            AskListMainActivity.startActivityByCity(getActivity(), mCoutryId, mDesName, mCityId, mDesName);
        }
    }
}
