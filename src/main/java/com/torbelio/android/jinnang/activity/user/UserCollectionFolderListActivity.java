/*
 * Shows the items of one of the user's collection folders as a paged list, with a sideways bar of
 * type tags that filters it, tap-to-open by type and long-press deletion by type. The base paging
 * activity calls getRequest for each page with the folder id from the intent and the tag of
 * mCurrentTag, then passes the result to getListInvalidateContent. When the list is unfiltered or
 * filtered to tag "4", hotel rows are gathered into hotelHashMap and sent to
 * MultiRealTimePresenter, whose success callback redraws the list. The tag bar is fetched once in
 * onCreate, and tapping a tag stores it and reloads the list. A delete calls the endpoint that
 * matches the row's tag and, on success, removes the row by looking the item up again.
 */
package com.torbelio.android.jinnang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.http.volley.Request;
import com.ixletro.http.volley.toolbox.JsonObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.DeviceUtil;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.TimeUtil;
import com.torbelio.android.hotel.activity.MultiRealTimePresenter;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.hotel.bean.hotel.HotelDetailParamsHelper;
import com.torbelio.android.hotel.http.HotelHtpUtil;
import com.torbelio.android.hotel.utils.LatestVisitHotelUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.post.detail.UgcDetailListActivity;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.jinnang.adapter.user.UserCollectionFolderListRvAdapter;
import com.torbelio.android.jinnang.adapter.user.UserCollectionFolderListTagAdapter;
import com.torbelio.android.jinnang.bean.common.ResultJsonBean;
import com.torbelio.android.jinnang.bean.post.UpdateFolderResult;
import com.torbelio.android.jinnang.bean.user.FolderListBean;
import com.torbelio.android.jinnang.bean.user.FolderListItemBean;
import com.torbelio.android.jinnang.bean.user.FolderTagListBean;
import com.torbelio.android.jinnang.bean.user.ZhuanLanCollectResult;
import com.torbelio.android.jinnang.httptask.BbsHttpUtil;
import com.torbelio.android.jinnang.httptask.CommonResultJsonUtil;
import com.torbelio.android.jinnang.httptask.DealHtpUtil;
import com.torbelio.android.jinnang.httptask.DestHtpUtil;
import com.torbelio.android.jinnang.httptask.DestPoiHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UgcHttpUtil;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.torbelio.android.jinnang.utils.QaIntentUtil;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.qyrouterlibrary.router.MatchListener;
import com.torbelio.qyrouterlibrary.router.TypePool;
import com.torbelio.qyrouterlibrary.router.UrlOption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Description 我的文件夹列表
 */

public class UserCollectionFolderListActivity extends BaseHttpRvActivityEx<FolderListBean> implements
        BaseRvAdapter.OnItemClickListener<FolderListItemBean>, BaseRvAdapter.OnItemLongClickListener<FolderListItemBean>,
        MultiRealTimePresenter.MultiRealTimeView {

    private static final String    TAG         = UserCollectionFolderListActivity.class.getSimpleName();
    /**
     * Intent extra key for the folder title; startActivity writes it and getIntentData reads it,
     * while the folder id travels under the literal key "id", which both methods must keep in
     * step.
     */
    private static final String    FOLDER_NAME = "folderName";
    /**
     * Same object as this, set in onCreate; the anonymous router and request callbacks use it
     * where they need the activity as a context.
     */
    private              Activity  mActivity;
    private              UserCollectionFolderListRvAdapter mAdapter;
    /**
     * Both start as empty strings but getIntentData replaces them with whatever the intent
     * carries, which is null when an extra is absent.
     */
    private              String    mFolderName = "";
    private              String    mFolderId   = "";
    /**
     * Created only by the first non-empty tag list delivered in getTagListData; its
     * selectedPosition marks the highlighted tag.
     */
    UserCollectionFolderListTagAdapter mTagAdapter;
    /**
     * Built in addTagView; both views must exist before the tag request answers, because its
     * callback attaches the adapter to mTagRv and reads the height of mRlTagLayout.
     */
    RecyclerView                       mTagRv;
    RelativeLayout                     mRlTagLayout;
    /**
     * Null until a tag is tapped; getRequest then sends an empty tag, and getListInvalidateContent
     * treats null, an empty tag and tag "4" alike as lists that may hold hotels.
     */
    FolderTagListBean mCurrentTag;

    /**
     * Check-in and check-out dates for hotel price lookups, built on the first hotel-eligible page
     * and then reused for the life of the activity.
     */
    private HotelDetailParamsHelper               mParamsHelper;

    /**
     * Created and attached on the first hotel-eligible page, so it stays null if the folder is
     * only ever shown under other tags; onDestroy detaches it only when it exists.
     */
    private MultiRealTimePresenter multiRealTimePresenter;
    /**
     * Hotel details keyed by detail id, gathered across loaded pages and cleared on a first-page
     * load; the whole map goes with each price request.
     */
    private HashMap<String, HotelSubItem> hotelHashMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The tag bar must be built before the tag request is launched, because the request's
        // callback works on mTagRv and mRlTagLayout.
        addTagView();
        getTagListData();
        // The first page loads with mCurrentTag still null, so the folder starts unfiltered and
        // the hotel price path runs.
        launchRefreshOnly();
    }

    @Override
    protected void onDestroy() {
        // The presenter exists only if a hotel-eligible page was loaded; detaching releases the
        // view attached in getListInvalidateContent.
        if (multiRealTimePresenter != null) {
            multiRealTimePresenter.dettach();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The extras are read first, since initTitleView shows mFolderName and getRequest sends
        // mFolderId.
        getIntentData();
        // initContentView registers the click listeners on this adapter, so it relies on initData
        // having run before it.
        mAdapter = new UserCollectionFolderListRvAdapter(this);
        setAdapter(mAdapter);
    }

    public void getIntentData() {
        if (getIntent() != null) {
            mFolderName = getIntent().getStringExtra(FOLDER_NAME);
            mFolderId = getIntent().getStringExtra("id");
        }
    }

    @Override
    protected void initTitleView() {
        addTitleBackView(R.drawable.ic_back_black);
        // mFolderName may be null if the intent lacked the extra; startActivity(Activity) passes
        // an empty name.
        setTitle(mFolderName);
        setTitleTextColor(Color.BLACK);
        getToolbar().setElevation(0);
    }

    @Override
    protected void initContentView() {
        // Ten items per page; this is the pageLimit that reaches getRequest and the folder-list
        // params.
        setPageLimit(10);
        getRecyclerView().setBackgroundResource(R.color.gray_f4f4f4);
        getRecyclerView().addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(9), DensityUtil.dip2px(5), DensityUtil.dip2px(5)));
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
    }

    private void addTagView() {
        // The tag bar sits in its own white container, added to the content parent rather than to
        // the paged list, so it does not scroll away with the rows.
        mRlTagLayout = new RelativeLayout(this);
        mRlTagLayout.setBackgroundResource(R.color.white_normal);

        mTagRv = new RecyclerView(this);
        LinearLayoutManager seasonManager = new LinearLayoutManager(this);
        // A horizontal layout keeps all tags in one row that scrolls sideways.
        seasonManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTagRv.setLayoutManager(seasonManager);
        mTagRv.setBackgroundResource(R.color.transparent);
        mTagRv.setId(R.id.recyclerView);
        mTagRv.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(15), DensityUtil.dip2px(24), DensityUtil.dip2px(15)));
        mRlTagLayout.addView(mTagRv);


        FrameLayout.LayoutParams tagLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bar is placed 56 dp from the top of the content parent; the list itself is pushed
        // down later, in getTagListData, by the bar's measured height.
        tagLp.topMargin = DensityUtil.dip2px(56);
        tagLp.gravity = Gravity.TOP;
        getContentParent().addView(mRlTagLayout, tagLp);
    }


    @Override
    protected boolean invalidateContent(FolderListBean result) {
        boolean res = super.invalidateContent(result);
        // Load-more is switched on only after a first page that left rows in the adapter; an empty
        // first page leaves it as the base class set it.
        if (getPageIndex() == PAGE_START_INDEX && mAdapter.getRealItemCount() != 0) {
            setLoadMoreEnable(true);
        }
        return res;
    }

    @Override
    protected List<?> getListInvalidateContent(FolderListBean result) {
        // Price lookups run only when the list can hold hotels: no tag chosen, a tag with an empty
        // value, or the hotel tag "4". Under any other filter the list is returned untouched.
        if (mCurrentTag == null || TextUtil.isEmpty(mCurrentTag.getTag()) || TextUtil.isEquals(mCurrentTag.getTag(), String.valueOf(4))) {
            // 获取实时价格方法
            if (mParamsHelper == null) {
                // Built once, so later pages and tag changes reuse the same dates even if the
                // latest-visit hotel dates change in the meantime.
                mParamsHelper = new HotelDetailParamsHelper();

                // 实时价格入口
                HotelDetailParamsHelper hotelDetailParamsHelper = LatestVisitHotelUtil.getHotelCheckinInfo();
                // Dates come from the latest hotel check-in info, formatted by TimeUtil; the
                // helper's other fields keep the values its constructor gives them.
                mParamsHelper.checkIn = TimeUtil.getSimpleTime(hotelDetailParamsHelper.getStartDateInMillis());
                mParamsHelper.checkOut = TimeUtil.getSimpleTime(hotelDetailParamsHelper.getEndDateInMillis());
            }

            // 用来做酒店实时价格
            if (multiRealTimePresenter == null) {
                multiRealTimePresenter = new MultiRealTimePresenter();
                // Attaching this activity routes onLoadMultiRealTimeSuccess back here.
                multiRealTimePresenter.attach(this);
            }
            if (hotelHashMap == null) {
                hotelHashMap = new HashMap<>();
            }
            // Called only after the presenter, map and helper exist, since getRealTimePrice
            // dereferences all three.
            getRealTimePrice(result.getList());
        }
        // The list is returned at once; prices arrive later through onLoadMultiRealTimeSuccess.
        return result.getList();
    }

    private void getRealTimePrice(List<FolderListItemBean> list) {
        // The map is cleared when mTempIndex is the start index, so a refresh or tag change starts
        // over; otherwise hotels pile up, e.g. page one adds 3 and page two adds 2, so the second
        // request carries all 5.
        if (mTempIndex == PAGE_START_INDEX) {
            hotelHashMap.clear();
        }
        if (CollectionUtil.isNotEmpty(list)) {
            for (int i = 0; i < CollectionUtil.size(list); i++) {
                FolderListItemBean bean = list.get(i);
                // Only tag 4 rows with a detail are priced; a repeated detail id overwrites the
                // earlier entry, so each hotel is in the map once.
                if (bean.getTag() == 4) {
                    if (bean.getDetail() != null) {
                        hotelHashMap.put(bean.getDetail().getId(), bean.getDetail());
                    }
                }
            }

            // Sent for every non-empty page with the whole gathered map, using the helper's dates
            // and guest fields and "qyerandroid-my-fav-hotel" as the final params argument.
            multiRealTimePresenter.loadRealTimePrice(hotelHashMap, HotelHtpUtil.hotelMultiPriceListParams(mParamsHelper.hotelId, mParamsHelper.checkIn, mParamsHelper.checkOut, mParamsHelper
                    .adultCount, mParamsHelper.childrenCount, mParamsHelper.childrenDetail, "qyerandroid-my-fav-hotel"));
        }
    }

    @Override
    public void onLoadMultiRealTimeSuccess() {
        // A full redraw covers every hotel in the map, and the map can span several loaded pages.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected ObjectRequest getRequest(int pageIndex, int pageLimit) {
        String url = HttpApi.GET_USER_COLLECT_LIST;
        // Without a selected tag an empty tag is sent, matching the unfiltered case in
        // getListInvalidateContent.
        String tag = mCurrentTag != null ? mCurrentTag.getTag() : "";
        QyerRequest request = QyerReqFactory.newGet(url, FolderListBean.class, UserHtpUtil.getFolderListParams(mFolderId, pageIndex, pageLimit, tag), DestHtpUtil.getBaseHeader());
        // The cache key is the endpoint URL alone, so it is the same for every folder id, page and
        // tag requested here.
        request.setCacheKey(url);
        return request;
    }

    public void getTagListData() {
        QyerRequest request = QyerReqFactory.newGet(HttpApi.GET_FOLDER_TAG_LIST, FolderTagListBean.class, UserHtpUtil.getFolderTagListParams());
        JoyHttp.getLauncher().launchCacheAndRefresh(request)
                .subscribe(new Action1<List<FolderTagListBean>>() {
                    @Override
                    public void call(List<FolderTagListBean> beanResultObj) {
                        // Only the first non-empty list builds the bar; any later delivery from
                        // this request, or an empty one, changes nothing.
                        if (mTagAdapter == null && CollectionUtil.isNotEmpty(beanResultObj)) {
                            mTagAdapter = new UserCollectionFolderListTagAdapter();
                            // Tapping a tag highlights it, stores it as the filter and relaunches
                            // the list request, which then sends the new tag.
                            mTagAdapter.setOnItemClickListener((position, view, item) -> {
                                mTagAdapter.selectedPosition = position;
                                mTagAdapter.notifyDataSetChanged();
                                mCurrentTag = item;
                                launchRefreshOnly();
                            });
                            mTagRv.setAdapter(mTagAdapter);
                            mTagAdapter.setData(beanResultObj);
                            mTagAdapter.notifyDataSetChanged();
                            // push the list below the tag bar once it has been measured
                            mTagRv.postDelayed(() -> {
                                // This runs 50 ms after posting; it is skipped if the activity is
                                // finishing or has no content view to move.
                                if (isFinishing() || getContentView() == null) {
                                    return;
                                }
                                // The margin is added to rather than set, so it relies on running
                                // once, which the null check on mTagAdapter ensures.
                                getContentViewLp().topMargin += mRlTagLayout.getMeasuredHeight();
                                getContentView().requestLayout();
                            }, 50);
                        }
                    }
                }, new JoyErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        // Tag-list failures are only logged, and only in debug builds; the bar
                        // then stays empty and the list unfiltered.
                        if (LogMgr.isDebug()) {
                            LogMgr.e(throwable.getMessage());
                        }
                    }
                });
    }


    @Override
    public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable FolderListItemBean item) {
        // A null row does nothing.
        if (item == null) {
            return;
        }
        // The row type is read from its tag, with the same numbers that executeDeleteTask uses.
        switch (item.getTag()) {
            // UGC rows open their detail screen by id, turned into a string by concatenation.
            case 1:
                // ugc
                UgcDetailListActivity.startActivity(this, "" + item.getId());
                break;
            case 2:
                // 已履行计划
                if (TextUtil.isNotEmpty(item.getLink())) {
                    // The link goes through the app's URL router, and the matched route is opened
                    // through ActivityUrlUtil2 with this activity as context.
                    QaApplication.getUrlRouter().doMatch(item.getLink(), new MatchListener() {
                        @Override
                        public boolean callBack(TypePool typePool, UrlOption urlOption, String urlInfo) {
                            return ActivityUrlUtil2.startActivityByHttpUrl(mActivity, typePool, urlOption, urlInfo);
                        }
                    });
                }
                break;
            // Types 3, 5 and 6 share the same router handling as type 2.
            case 3:
                // 旅行者小编攻略
            case 5:
                // 优惠
            case 6:
                // 专栏
                if (TextUtil.isNotEmpty(item.getLink())) {
                    QaApplication.getUrlRouter().doMatch(item.getLink(), new MatchListener() {
                        @Override
                        public boolean callBack(TypePool typePool, UrlOption urlOption, String urlInfo) {
                            return ActivityUrlUtil2.startActivityByHttpUrl(mActivity, typePool, urlOption, urlInfo);
                        }
                    });
                }
                break;
            // A hotel whose detail has a URL opens it and breaks; otherwise control falls into
            // case 7 and tries the row's own url instead.
            case 4:
                // 酒店
                if (item.getDetail() != null && TextUtil.isNotEmpty(item.getDetail().getUrl())) {
                    ActivityUrlUtil2.startActivityByHttpUrl(mActivity, item.getDetail().getUrl());
                    break;
                }
            case 7:
                // After this, control falls into default, which only breaks.
                if (TextUtil.isNotEmpty(item.getUrl())) {
                    ActivityUrlUtil2.startActivityByHttpUrl(mActivity, item.getUrl());
                }
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(BaseRvAdapter adapter, View view, int position, @Nullable FolderListItemBean item) {
        // Returning true consumes the long press; the position is passed along, but every delete
        // path finds the row by its item.
        showDeleteDialog(position, item);
        return true;
    }

    protected void showDeleteDialog(int position, FolderListItemBean item) {
        // The dialog is dismissed before the delete request is started.
        QaDialogUtil.getCommonDeleteDialog(this, new QaBaseDialog.OnViewClickListener() {
            @Override
            public void onViewClick(QaBaseDialog dialog, View view) {
                dialog.dismiss();
                // Every delete path looks the row up again by its item once the server replies.
                executeDeleteTask(position, item);
            }
        }).show();
    }

    /**
     * 根据不同tag类型，调用不同的删除接口
     */
    private void executeDeleteTask(int position, FolderListItemBean item) {
        // A null item starts no request.
        if (item == null) {
            return;
        }
        // When offline, only the no-network toast is shown and no request is made.
        if (DeviceUtil.isNetworkDisable(this)) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        // The id is sent as a string, e.g. 123 becomes "123".
        String id = "" + item.getId();
        switch (item.getTag()) {
            // UGC rows are taken out of this folder through the collect-update call, sending the
            // folder id and the tag "0".
            case 1:
                // ugc
                updateCollect(item, mFolderId, id, "0");
                break;
            case 2:
                // 已履行计划
                executeDelPlanto(item, id);
                break;
            case 3:
                // 旅行者小编攻略
                executeDeleteArticleHttpTask(item, id);
                break;
            case 5:
                // 优惠
                executeDelFavoriteDeal(item, id);
                break;
            case 6:
                // 专栏
                executeDeleteZLArticleHttpTask(item, id);
                break;
            // Hotel rows and type 7 rows share one delete endpoint.
            case 4:
                // 最新酒店
            case 7:
                // 人工更新的 远距目的地/酒店
                executeDeleteHttpTask(item, id);
                break;
            default:
                break;
        }
    }

    /**
     * 取消收藏
     */
    private void updateCollect(FolderListItemBean item, String planId, String ugcId, String tag) {
        // A GET to the collect-update endpoint; on success the row is removed, and an emptied list
        // is swapped for the empty tip.
        QyerRequest request = QyerReqFactory.newGet(HttpApi.GET_UGC_COLLECT_UPDATE, UpdateFolderResult.class, UgcHttpUtil.getUgcCollectUpdate(planId, ugcId, tag));
        JoyHttp.getLauncher().launchRefreshOnly(request)
                .subscribe(new Action1<UpdateFolderResult>() {
                    @Override
                    public void call(UpdateFolderResult result) {
                        if (request != null) {
                            // indexOf finds the item's current row, which may differ from the
                            // long-pressed position if the list changed while the request was
                            // running.
                            mAdapter.remove(mAdapter.getData().indexOf(item));
                            if (mAdapter.getRealItemCount() == 0) {
                                hideContent();
                                showEmptyTip();
                            }
                            showToast(R.string.toast_delete_success);
                        }
                    }
                }, new JoyErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                    }

                    @Override
                    public void call(JoyError error) {
                        super.call(error);
                        // Cancelled requests show no failure toast, after the default error
                        // handling has run.
                        if (!error.isCancelCaused()) {
                            showToast(R.string.toast_common_delete_failed);
                        }
                    }
                });
    }

    /**
     * 取消收藏
     */
    private void executeDeleteArticleHttpTask(FolderListItemBean item, String id) {
        // The params are built from the user's token and the article id.
        Map<String, String> params = BbsHttpUtil.getUserTripbbsCollectOption(QaApplication.getUserManager().getUserToken(), id, false);
        QyerRequest request = QyerReqFactory.newGet(HttpApi.URL_USER_TRIPBBS_FAV_UPDATE,
                ResultJsonBean.class, params, BbsHttpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request)
                .subscribe(new Action1<ResultJsonBean>() {
                    @Override
                    public void call(ResultJsonBean result) {
                        // A null result leaves the row in place and shows no toast.
                        if (result != null) {
                            mAdapter.remove(mAdapter.getData().indexOf(item));
                            // An emptied list hides the content and shows the empty tip instead of
                            // reloading.
                            if (mAdapter.getRealItemCount() == 0) {
                                hideContent();
                                showEmptyTip();
                            }

                            showToast(R.string.toast_delete_success);
                        }
                    }
                }, new QyerErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                    }

                    @Override
                    public void call(JoyError error) {
                        super.call(error);
                        if (!error.isCancelCaused()) {
                            showToast(R.string.toast_common_delete_failed);
                        }
                    }
                });
    }

    /**
     * 取消收藏
     */
    private void executeDeleteHttpTask(FolderListItemBean item, String id) {
        // A POST with the favourite-delete params for the id; the deleting toast appears as soon
        // as the request is subscribed.
        QyerRequest request = QyerReqFactory.newPost(HttpApi.URL_USER_COLLECTION_DELETE,
                ResultJsonBean.class, UserHtpUtil.delFavHotel(id), UserHtpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showToast(R.string.toast_delete_ing);
                    }
                }).subscribe(new Action1<ResultJsonBean>() {
            @Override
            public void call(ResultJsonBean result) {
                if (result != null) {
                    mAdapter.remove(mAdapter.getData().indexOf(item));
                    // When the last row goes, the folder is reloaded rather than showing the empty
                    // tip directly.
                    if (mAdapter.getRealItemCount() == 0) {
                        launchRefreshOnly();
                    }

                    showToast(R.string.toast_delete_success);
                }
            }
        }, new QyerErrorAction() {
            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
                // Only the Throwable overload is overridden here, and it shows the failure toast
                // after the default handling.
                showToast(R.string.toast_common_delete_failed);
            }
        });
    }

    /**
     * 取消收藏专栏
     */
    private void executeDeleteZLArticleHttpTask(FolderListItemBean item, String id) {
        // Column favourites are removed by a POST carrying the user's token and the id.
        Map<String, String> params = UserHtpUtil.getUserZLCollectOption(QaApplication.getUserManager().getUserToken(), id);
        QyerRequest request = QyerReqFactory.newPost(HttpApi.URL_USER_ZHUANLIAN_FAV_DELETE,
                ZhuanLanCollectResult.class, params, UserHtpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showToast(R.string.toast_delete_ing);
                    }
                }).subscribe(new Action1<ZhuanLanCollectResult>() {
            @Override
            public void call(ZhuanLanCollectResult result) {
                // As with the hotel path, a null result changes nothing, and an emptied list
                // triggers a reload.
                if (result != null) {
                    mAdapter.remove(mAdapter.getData().indexOf(item));
                    if (mAdapter.getRealItemCount() == 0) {
                        launchRefreshOnly();
                    }

                    showToast(R.string.toast_delete_success);
                }
            }
        }, new QyerErrorAction() {
            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
            }

            @Override
            public void call(JoyError error) {
                super.call(error);
                // Cancelled requests show no failure toast.
                if (!error.isCancelCaused()) {
                    showToast(R.string.toast_common_delete_failed);
                }
            }
        });
    }

    /**
     * 取消收藏
     */
    private void executeDelFavoriteDeal(FolderListItemBean item, final String dealId) {
        // Deals use a raw JSON request, so success is decided by parsing the body rather than by a
        // typed result.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, HttpApi.URL_USERDEAL_FAVORITE_DEL);
        request.setParams(DealHtpUtil.getFavDealAddOrDelParams(dealId));
        request.setHeaders(DealHtpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showToast(R.string.toast_delete_ing);
                    }
                }).subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
                // Parsing, row removal and the update broadcast all happen in
                // callbackParseFavDelResponse.
                callbackParseFavDelResponse(jsonObject, item, dealId);
            }
        }, new QyerErrorAction() {
            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
            }

            // Both error overloads only defer to QyerErrorAction, so no failure toast is shown
            // here.
            @Override
            public void call(JoyError error) {
                super.call(error);
            }
        });
    }

    private void callbackParseFavDelResponse(JSONObject jsonObject, FolderListItemBean item, String dealId) {
        // A body that parses as success removes the row and sends a deal-favourite update
        // broadcast with false for this deal id.
        if (CommonResultJsonUtil.parseCommonResult(jsonObject)) {
            onFavoriteDelSuccess(item);
            QaIntentUtil.sendDealFavoriteUpdateBroadcast(this, dealId, false);
        } else {
            // A body that does not parse as success shows the no-network toast and keeps the row.
            showToast(R.string.toast_common_no_network);
        }
    }

    private void onFavoriteDelSuccess(FolderListItemBean item) {
        // This path shows the empty tip without hiding content or reloading, and it shows no
        // success toast.
        mAdapter.remove(mAdapter.getData().indexOf(item));
        if (mAdapter.getRealItemCount() == 0) {
            showEmptyTip();
        }
    }

    /**
     * 删除计划地点
     */
    private void executeDelPlanto(FolderListItemBean item, final String poiId) {
        // The response is read as a plain Object, so any non-null body counts as success.
        JoyHttp.getLauncher().launchRefreshOnly(QyerReqFactory.newPost(HttpApi.URL_POI_FOOTPRINT_REMOVE, Object.class,
                DestPoiHtpUtil.getPoiFootprintPlantoChangeParams(QaApplication.getUserManager().getUserToken(), poiId),
                DestPoiHtpUtil.getBaseHeader())).subscribe(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                if (obj != null) {
                    mAdapter.remove(mAdapter.getData().indexOf(item));
                    if (mAdapter.getRealItemCount() == 0) {
                        launchRefreshOnly();
                    }

                    // The poi update broadcast with false follows only a successful removal.
                    showToast(R.string.toast_delete_success);
                    // poi取消收藏
                    QaIntentUtil.sendPoiPlantoUpdateBroadcast(mActivity, poiId, false);
                }
            }
        }, new QyerErrorAction() {
            @Override
            public void call(JoyError error) {
                // Only errors the server did not define show the cancel-failed toast;
                // server-defined errors are left without a toast here.
                if (!error.isServerDefinedError()) {
                    showToast(R.string.toast_collect_cancel_failed);
                }
            }
        });
    }

    /**
     * Opens the folder screen with an empty name and an empty id.
     */
    public static void startActivity(Activity aty) {
        startActivity(aty, "", "");
    }

    public static void startActivity(Activity aty, String folderName, String id) {
        // A null caller starts nothing.
        if (aty == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(FOLDER_NAME, folderName);
        intent.putExtra("id", id);
        // The explicit intent carries no flags, so the screen opens in the caller's task.
        intent.setClass(aty, UserCollectionFolderListActivity.class);
        aty.startActivity(intent);
    }
}
