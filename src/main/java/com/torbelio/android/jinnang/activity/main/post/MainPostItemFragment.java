/*
 * Shows one home-feed tab as a two-column staggered grid of posts, loaded page by page by the base
 * HTTP list fragment through getRequest and getListInvalidateContent. The arguments read in
 * initData choose the tag. The tag picks the request endpoint and cache key, and decides whether
 * the first page starts with a banner and title (tag "-1") or with a together-action card (the
 * together tab). mNormalFeedStartPosition is set while the first page is built and marks where
 * ordinary posts begin; doPublishLocal uses it to insert, replace or drop a locally published
 * post. Pull-to-refresh comes from an outer RefreshLayout through onRefresh, and row taps, child
 * taps and long presses go through three dispatch methods that handle dislike marking, analytics
 * and navigation.
 */
package com.torbelio.android.jinnang.activity.main.post;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.RefreshMode;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.utils.DimenCons;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.NetUtil;
import com.ixletro.utils.VibrateUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.post.detail.UgcIntentHelper;
import com.torbelio.android.jinnang.activity.post.detail.UgcRequestParams;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.adapter.base.PostItemDecoration;
import com.torbelio.android.jinnang.adapter.main.providers.post.HomePostRvAdapter;
import com.torbelio.android.jinnang.bean.dest.city.CommonTitleEntity;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;
import com.torbelio.android.jinnang.bean.main.MainPostBannerData;
import com.torbelio.android.jinnang.bean.post.HomePost;
import com.torbelio.android.jinnang.bean.post.PostItem;
import com.torbelio.android.jinnang.bean.together.TogetherAction;
import com.torbelio.android.jinnang.event.PostNoteEvent;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.MainHtpUtil;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.PostJumpUtils;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.utils.UgcLikeUtils;
import com.torbelio.android.jinnang.window.dialog.post.TogetherActionStatusTaskDialog;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个主页帖子tab页
 */
public class MainPostItemFragment extends BaseHttpRvFragmentEx<HomePost> implements QaDimenConstant, UmengEvent, MainPostOnRefresh {

    /**
     * Tag id from the "id" argument. "-1" gives the first page its own endpoint and a banner/title
     * header, and the together tab is recognised by comparing this value with a fixed id.
     */
    public String mTagId;
    private String mTagName;
    /**
     * Filled only while the together tab builds its first page from valid action data;
     * doGetActionStatus does nothing while it is empty.
     */
    public String mTogetherActionId;
    /**
     * Tab index from the "data02" argument. doItemClick adds home-tab parameters only when it is
     * above 1, and doPublishLocal accepts non-together posts only when it equals 1.
     */
    private int mPosition = 0;//数字位置，
    private int mAngelPostion = -1;
    /**
     * Recomputed on every getRequest: true for SWIPE or FRAME refresh modes, false otherwise, and
     * passed to the parameter builders.
     */
    private boolean mIsRefresh = true;
    /**
     * Index in the adapter data of the first ordinary post. It is 2 for tag "-1" with slides, 1
     * for tag "-1" without slides or for the together tab with an action card, and 0 otherwise.
     */
    private int mNormalFeedStartPosition;
    private HomePostRvAdapter mPostRvAdapter;
    /**
     * Null until the first onRefresh; kept so hideSwipeRefresh can stop the outer layout's
     * animation.
     */
    private RefreshLayout mRefreshLayout;
    /**
     * Built only for the together tab.
     */
    private TogetherActionStatusTaskDialog togetherActionStatusTaskDialog;
    /**
     * Scoped to the activity, so other fragments of the same activity get the same instance.
     */
    private MainPostViewModel postViewModel;

    @Override
    protected void onFragmentVisibleChanged(boolean isVisible) {
        super.onFragmentVisibleChanged(isVisible);
        // Each time the tab becomes visible, the together action status is checked again; for
        // other tabs, or before the action id is known, nothing happens.
        if (isVisible) {
            doGetActionStatus();
        }
    }


    @Override
    protected void initData() {
        // Without arguments the tag id stays null, the position stays 0 and no view model is
        // fetched.
        if (getArguments() != null) {
            mTagId = getArguments().getString("id", "");
            mTagName = getArguments().getString("data01", "");
            mPosition = getArguments().getInt("data02", 0);
            // The null check keeps an existing dialog when initData runs again.
            if (isTogetherTab() && togetherActionStatusTaskDialog == null) {
                togetherActionStatusTaskDialog = new TogetherActionStatusTaskDialog(getActivity());
            }
            //获取当前Activity 的同一个ViewModle，如果不存在则创建
            postViewModel = ViewModelProviders.of(getActivity()).get(MainPostViewModel.class);

        }

    }

    @Override
    protected void initContentView() {

        //禁用自带的下拉刷新
        getSwipeRefreshLayout().setEnabled(false);
        setPageLimit(30);
        getRecyclerView().setHasFixedSize(true);
        //不裁剪子view,显示动画
        getRecyclerView().setClipChildren(false);

        // Two vertical columns whose items keep their own heights.
        getRecyclerView().setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Adapter playback is paused only while a fling settles and resumed when scrolling
                // stops; DRAGGING changes nothing.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        mPostRvAdapter.onScrollPause();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        mPostRvAdapter.onScrollResume();
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        PostItemDecoration postItemDecoration = new PostItemDecoration(5, 1);
        mRecyclerView.addItemDecoration(postItemDecoration);
        // Created after initData, so the tag id and name from the arguments are already set.
        mPostRvAdapter = new HomePostRvAdapter(getActivity(), mTagId, mTagName);
        mPostRvAdapter.setOnItemClickListener((adapter, view, position, data) -> {
            if (data != null) {
                callPostRvAdapterItemClickListener(adapter, view, position, data);
            }
        });
        mPostRvAdapter.setOnItemChildLongClickListener((adapter, view, position, data) -> {
            if (data != null) {
                callPostRvAdapterItemChildLongClickListener(adapter, view, position, data);
            }
            return false;
        });
        mPostRvAdapter.setOnItemChildClickListener((adapter, view, position, data) -> {
            if (data != null) {
                callPostRvAdapterItemChildClickListener(adapter, view, position, data);
            }
        });
        setAdapter(mPostRvAdapter);
        showContent();
        launchCacheAndRefreshByNetworkStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onResume can run before initContentView has created the adapter.
        if (mPostRvAdapter != null) {
            mPostRvAdapter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPostRvAdapter != null) {
            mPostRvAdapter.onResume();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Stored so that hideSwipeRefresh, called when loading ends, can finish this layout's
        // animation.
        mRefreshLayout = refreshLayout;
        //没有网络的话，不触发下拉刷新
        if (NetUtil.isNetworkEnable()) {
            if (getAdapter() != null) {
                // A pending next-page load is dropped so it does not run alongside the reload of
                // page one.
                abortLoadMore();
            }
            launchSwipeRefresh();
        } else {
            // Without a network, the outer animation is stopped at once and only a toast is shown.
            refreshLayout.finishRefresh();
            showToast(R.string.toast_common_no_network);
        }
    }

    @Override
    public void showSwipeRefresh() {
        //不显示自带的刷新动画
    }

    @Override
    public void hideSwipeRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        } else {
            // Used when the refresh did not come from the outer layout, so no RefreshLayout is
            // known.
            super.hideSwipeRefresh();
        }
    }

    /**
     * 条目点击的事件分发
     */
    private void callPostRvAdapterItemClickListener(BaseRvAdapter adapter, View v, int position, IMainPostItem data) {
        if (data != null) {
            if (data instanceof PostItem) {
                PostItem postItem = (PostItem) data;
                //处于不喜欢状态时，点击先取消该状态
                if (postItem.isHate()) {
                    postItem.setHate(false);
                    adapter.notifyItemChanged(position);
                    return;
                }
                doItemClick(postItem, position);
            }
            // A tap on an action card logs the event with the card's title and URL, then opens the
            // URL for logged-in users or sends others to login.
            if (data instanceof TogetherAction) {
                TogetherAction action = (TogetherAction) data;
                UmengAgent.onEvent(getContext(), "banHalfOp");
                QyerAgent.onQyEvent("banHalfOp", new QyerAgent.QyEvent("title", action.getTitle()), new QyerAgent.QyEvent("url", action.getUrl()));
                if (QaApplication.getUserManager().isLogin()) {
                    ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), action.getUrl());
                } else {
                    LoginActivity.startActivity(getActivity());
                }
            }
        }
    }


    /**
     * 条目子view点击的事件分发
     */
    private void callPostRvAdapterItemChildClickListener(BaseRvAdapter adapter, View v, int position, Object data) {
        if (data instanceof PostItem) {
            final PostItem postItem = (PostItem) data;
            // Logged-in users see the post removed from the list at once, and the dislike is
            // logged with its position and sent; anonymous users go to login and the post stays.
            if (v.getId() == R.id.ivHate) {
                if (QaApplication.getUserManager().isLogin()) {
                    adapter.remove(position);
                    QyerAgent.onQyEvent("feedClickUnLike", new QyerAgent.QyEvent("pos", position), new QyerAgent.QyEvent("postid", postItem.getId()), new QyerAgent.QyEvent("reco_id", postItem.getReco_id()));
                    UgcLikeUtils.executeDisLikePost(postItem.getId());
                } else {
                    LoginActivity.startActivity(getActivity());
                }
            } else if (v.getId() == R.id.flHate || v.getId() == R.id.fivPic) {
                doItemClick(postItem, position);
            }
            return;
        }
        if (data instanceof TogetherAction) {
            // On an action card, only the tvClick child reacts; it does the same as a tap on the
            // card.
            if (v.getId() == R.id.tvClick) {
                TogetherAction action = (TogetherAction) data;
                UmengAgent.onEvent(getContext(), "banHalfOp");
                QyerAgent.onQyEvent("banHalfOp", new QyerAgent.QyEvent("title", action.getTitle()), new QyerAgent.QyEvent("url", action.getUrl()));

                if (QaApplication.getUserManager().isLogin()) {
                    ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), action.getUrl());
                } else {
                    LoginActivity.startActivity(getActivity());
                }
            }
        }
    }

    /**
     * 条目子view长按的事件分发，长按帖子标记为待选不喜欢
     */
    private void callPostRvAdapterItemChildLongClickListener(BaseRvAdapter adapter, View v, int position, Object data) {
        if (data instanceof PostItem) {
            PostItem mPostItem = (PostItem) data;
            // Posts with empty ids, or already marked, cannot be marked again; otherwise the
            // adapter records the mark and the device vibrates as feedback.
            if (mPostItem.isEmptyIds()) {
                return;
            }
            if (mPostItem.isHate()) {
                return;
            }

            mPostRvAdapter.setLastHatePosition(mPostItem, position);
            VibrateUtil.vibrate40();
        }
    }

    private void doItemClick(PostItem mPostItem, int position) {
        // If another post is still marked as disliked, notifyItemChangedLastHatePosition returning
        // true uses up this tap, so nothing opens.
        if (getActivity() == null || getActivity().isFinishing() || mPostRvAdapter.notifyItemChangedLastHatePosition()) {
            return;
        }
        // Position is logged one-based: row 0 is sent as pos 1.
        QyerAgent.QyEvent[] qyEvents = {
                new QyerAgent.QyEvent("type", mPostItem.getAgentType()),
                new QyerAgent.QyEvent("tagid", mTagId),
                new QyerAgent.QyEvent("is_together", mPostItem.getIs_together()),
                new QyerAgent.QyEvent("tagname", mTagName),
                new QyerAgent.QyEvent("postid", mPostItem.getId()),
                new QyerAgent.QyEvent("pos", position + 1),
                new QyerAgent.QyEvent("reco_id", mPostItem.getReco_id())
        };

        UgcRequestParams ugcRequestParams = null;
        // Tabs 0 and 1 pass null params; later tabs tag the detail request with this tab id and a
        // from-home-tab flag.
        if (mPosition > 1) {
            ugcRequestParams = new UgcRequestParams();
            ugcRequestParams.put("fromhometab_tagids", mTagId);
            ugcRequestParams.put("isfromhometab", "1");
        }
        PostJumpUtils.goOnPostItemClick(getActivity(), mPostItem, position, UgcIntentHelper.getBaseIntent(getActivity(), mPostItem.getId(), false, ugcRequestParams), mTagId, mTagName, qyEvents);
    }


    @Override
    protected boolean invalidateContent(HomePost data) {
        // A null response is reported as no content rather than passed to the base class.
        if (data == null) {
            return false;
        }
        return super.invalidateContent(data);
    }

    @Override
    protected List<?> getListInvalidateContent(HomePost homePost) {
        // Only page one gets header rows; later pages return just their posts.
        if (mTempIndex == PAGE_START_INDEX) {
            List<Object> list = new ArrayList<>();
            // Example for tag "-1": with slides the list is banner, title, posts, so posts start
            // at 2; without slides they start at 1.
            if (TextUtils.equals(mTagId, "-1")) {
                //没有轮播图就不添加
                if (!homePost.getHomePost().isEmptySlideData()) {
                    list.add(new MainPostBannerData(homePost.getHomePost().getSlide()));
                }
                list.add(new CommonTitleEntity(20).title("旅行发现").bold(true).titleSize(19).leftPadding(DimenCons.DP_10)
                        .bottomPadding(0).topPadding(DensityUtil.dip2px(13)));
                mNormalFeedStartPosition = list.size();
                list.addAll(homePost.getHomePost().getList());
            } else {
                // Invalid action data leaves out the card, so posts start at 0 and the action id
                // keeps its old value.
                if (isTogetherTab() && !homePost.isErrorTogetherActionData()) {
                    mTogetherActionId = homePost.getHome_together_act().getActivity_id();
                    list.add(homePost.getHome_together_act());
                }
                //普通信息流的起始位置
                mNormalFeedStartPosition = list.size();
                list.addAll(homePost.getList());
            }
            return list;
        }
        return homePost.getList();
    }

    @Override
    protected QyerRequest<HomePost> getRequest(int pageIndex, int pageSize) {
        // Read before building the request because the parameter builders take this flag.
        mIsRefresh = getRefreshMode() == RefreshMode.SWIPE || getRefreshMode() == RefreshMode.FRAME;
        if (pageIndex == PAGE_START_INDEX) {
            //刷新时重新开启加载更多
            setLoadMoreEnable(true);
        }
        // Only page one of tag "-1" uses the fetch endpoint with hot parameters; its later pages
        // and every other tag use the general endpoint. Cache keys carry the tag id, so tabs keep
        // separate cache entries.
        if (pageIndex == PAGE_START_INDEX && TextUtils.equals(mTagId, "-1")) {
            QyerRequest<HomePost> request = QyerReqFactory.newGet(HttpApi.URL_APP_API_FETCH, HomePost.class, MainHtpUtil.getPostDataWithHotParams(pageIndex, pageSize, mIsRefresh, mTagId));
            request.setCacheKey("URL_GET_HOME_POST_FETCH:" + mTagId);
            return request;
        } else {
            QyerRequest<HomePost> request = QyerReqFactory.newGet(HttpApi.URL_GET_HOME_POST, HomePost.class, MainHtpUtil.getPostDataParams(pageIndex, pageSize, mIsRefresh, mTagId));
            request.setCacheKey("URL_GET_HOME_POST:" + mTagId);
            return request;
        }

    }

    @Override
    public void doOnRetry() {
        // With no network, retry only shows a toast.
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
        } else {
            launchRefreshAndCache();
        }
    }

    /**
     * 平滑滚动到指定位置
     *
     * @param first
     */
    public void scroolToFirstPosition(int first) {
        // The index is passed on unchecked.
        getRecyclerView().smoothScrollToPosition(first);
    }

    public void doGetActionStatus() {
        // Same tag test as isTogetherTab; it also needs the dialog and an action id from a loaded
        // first page.
        if (TextUtils.equals("126043", mTagId)) {
            if (togetherActionStatusTaskDialog != null && TextUtil.isNotEmpty(mTogetherActionId)) {
                togetherActionStatusTaskDialog.doGetTogetherActionStatus(mTogetherActionId);
            }
        }
    }

    /**
     * 监听主页当前Tab 本地数据
     *
     * @param postNoteEvent
     */
    public void doPublishLocal(PostNoteEvent postNoteEvent) {
        PostItem postItem = postNoteEvent.getPostItem();
        // Together posts reach only the together tab, and other posts reach only the tab at
        // position 1.
        if (postItem.isTogether() && !isTogetherTab()) {
            return;
        }

        if (!postItem.isTogether()) {
            if (mPosition != 1) {
                return;
            }
        }

        if (mPostRvAdapter != null) {
            IMainPostItem item = mPostRvAdapter.getItem(mNormalFeedStartPosition);//普通信息流的第一个
            // A start event inserts the post where ordinary posts begin, unless the post already
            // there has the same id.
            if (postNoteEvent.isStartType()) {
                if (item instanceof PostItem && ((PostItem) item).getId().equals(postItem.getId())) {
                    return;
                }
                mPostRvAdapter.getData().add(mNormalFeedStartPosition, postItem);
                mPostRvAdapter.notifyDataSetChanged();
            } else {
                // Finish events match the first ordinary post by cover: success replaces it in
                // place and failure removes it. Posts that do not match are ignored.
                if (item instanceof PostItem && ((PostItem) item).getCover().equals(postItem.getCover())) {
                    if (postNoteEvent.isSuccessType()) {
                        mPostRvAdapter.getData().set(mNormalFeedStartPosition, postItem);
                        mPostRvAdapter.notifyItemChanged(mNormalFeedStartPosition);
                    } else if (postNoteEvent.isFailedType()) {
                        //失败隐藏掉
                        mPostRvAdapter.getData().remove(mNormalFeedStartPosition);
                        mPostRvAdapter.notifyItemRemoved(mNormalFeedStartPosition);
                    }
                }
            }
        }
    }

    /**
     * 是否是TogetherTab
     *
     * @return
     */
    public boolean isTogetherTab() {
        return TextUtils.equals("126043", mTagId);
    }

    /**
     * Defaults moreCheck to false.
     */
    public static MainPostItemFragment newInstance(Context context, String tagId, String name, int position) {
        return newInstance(context, tagId, name, position, false);
    }

    /**
     * Packs the arguments under the keys initData reads; initData does not read "data03".
     */
    public static MainPostItemFragment newInstance(Context context, String tagId, String name, int position, boolean moreCheck) {
        Bundle bundle = new Bundle();
        bundle.putString("id", tagId);
        bundle.putString("data01", name);
        bundle.putInt("data02", position);
        bundle.putBoolean("data03", moreCheck);
        return (MainPostItemFragment) Fragment.instantiate(context, MainPostItemFragment.class.getName(), bundle);
    }

    /**
     * Empty tag id and name, so the tab matches neither tag "-1" nor the together tab.
     */
    public static MainPostItemFragment newInstance(Context context, int position) {
        return newInstance(context, "", "", position);
    }

}
