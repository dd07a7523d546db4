/*
 * Shows the home follow feed as a paged RecyclerView that switches between two modes held in
 * mType: mode 0 lists posts through UgcDetailListAdapter, and mode 1 lists recommended users
 * through FollowRecommendRvAdapter under a header of invite buttons. getRequest picks the mode
 * from login state on the first page and sends it with every page request. invalidateContent can
 * drop to mode 1 when a response has no posts but has follow entries, and setFollowAdapter then
 * installs the matching adapter. Pull-to-refresh comes from an outer RefreshLayout through
 * onRefresh, and hideSwipeRefresh stops that layout's spinner. Video playback is paused and
 * resumed only in mode 0.
 */
package com.torbelio.android.jinnang.activity.user.follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.util.DeviceUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.RefreshMode;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.NetUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.post.MainPostOnRefresh;
import com.torbelio.android.jinnang.activity.post.detail.UgcDetailActionsDelegate;
import com.torbelio.android.jinnang.activity.post.detail.UgcDetailListHotelRealPricePresenter;
import com.torbelio.android.jinnang.adapter.post.detail.UgcDetailDelegateHelper;
import com.torbelio.android.jinnang.adapter.post.detail.UgcDetailListAdapter;
import com.torbelio.android.jinnang.adapter.user.follow.FollowRecommendRvAdapter;
import com.torbelio.android.jinnang.bean.post.HomeFollow;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.bean.share.ShareInfo;
import com.torbelio.android.jinnang.event.PostNoteEvent;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.MainHtpUtil;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.share.util.ResLoader;
import com.torbelio.android.jinnang.share.util.ShareConst;
import com.torbelio.android.jinnang.share.util.ShareWeixinUtil;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.view.video.UgcManagerHandler;
import com.torbelio.android.lib.util.QyerAgent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.List;

public class MainFollowPostFragment extends BaseHttpRvFragmentEx<HomeFollow> implements QaDimenConstant, MainPostOnRefresh, UmengEvent, UgcDetailDelegateHelper, View.OnClickListener {

    /**
     * Static, so it is shared by every instance; video resumes only when this is true and the
     * fragment is also visible.
     */
    public static boolean mIsInFront = false;

    private String           mTagId;
    private String           mTagName;
    /**
     * Reset by each first-page request, and it also picks the cache key, the adapter and whether
     * the invite header is added.
     */
    private int              mType      = 1; //0 已关注，有数据  1 未关注无数据
    /**
     * Set in getRequest from the current refresh mode and sent as a request parameter.
     */
    private boolean          mIsRefresh = false; //是否是刷新，还是加载更多
    /**
     * Stored on the first onRefresh call; until then hideSwipeRefresh falls back to the base
     * class.
     */
    private RefreshLayout mRefreshLayout; // 刷新插件

    private View                                    mFollowHeaderView;
    private FollowRecommendRvAdapter                mRecommendAdapter;
    private UgcDetailListAdapter                    mBiuAdapter;
    private UgcDetailActionsDelegate                mActionDelegate;
    private UgcDetailListHotelRealPricePresenter    mHotelPricePresenter;

    /*  生命周期   */
    @Override
    protected void onFragmentVisibleChanged(boolean isVisible) {
        super.onFragmentVisibleChanged(isVisible);
        // Only the post list plays video, so the recommend list skips pause and resume.
        if(mType == 0){
            if(isVisible && mIsInFront){
                UgcManagerHandler.onResume();
            }else {
                UgcManagerHandler.onPause();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Without arguments both fields stay null and reach FollowRecommendRvAdapter as null.
        if(getArguments() != null){
            mTagId   =  getArguments().getString("id", "");
            mTagName = getArguments().getString("data01", "");
        }
    }

    @Override
    protected void initContentView() {
        // The built-in swipe layout is turned off because refreshes are driven by the outer
        // RefreshLayout through onRefresh.
        getSwipeRefreshLayout().setEnabled(false);

        setPageLimit(10);
        // Starts the first load; the adapter is chosen only once a response arrives.
        refreshFollowAdapter();
    }

    @Override
    public RecyclerView provideRecyclerView() {
        return UgcDetailActionsDelegate.provideRecyclerView(getActivity());
    }

    @Override
    protected boolean invalidateContent(HomeFollow result) {

        if (result == null)
            return false;

        // Example: a logged-in user (mode 0) whose response has an empty biulist and three
        // followlist entries switches to mode 1 and gets the recommend adapter; if both lists are
        // empty the mode stays 0.
        if(mType == 0 &&
                CollectionUtil.isEmpty(result.getBiulist()) &&
                CollectionUtil.isNotEmpty(result.getFollowlist())){
            mType = 1;
        }

        setFollowAdapter();

        //起始页更新上拉加载更多控件状态
        if(mTempIndex == PAGE_START_INDEX){
            setLoadMoreEnable(true);
        }

        return super.invalidateContent(result);
    }


    @Override
    protected List<?> getListInvalidateContent(HomeFollow result) {

        // The presenter exists only after setFollowAdapter has built the post adapter, which
        // invalidateContent does before handing the result to the base class.
        if(CollectionUtil.isNotEmpty(result.getBiulist()) && mHotelPricePresenter != null){
            mHotelPricePresenter.loadHotelRealPrice(result.getBiulist());
        }
        // Posts win when present; otherwise the follow list is shown, in line with the mode chosen
        // in invalidateContent.
        return CollectionUtil.isEmpty(result.getBiulist()) ? result.getFollowlist() : result.getBiulist();
    }

    @Override
    protected QyerRequest<HomeFollow> getRequest(final int pageIndex, final int pageSize) {

        //登录获取关注数据，没登陆获取最新数据；加载更多沿用首页选定的列表
        if(pageIndex == PAGE_START_INDEX){
            // Later pages keep the mode chosen here, so page two matches the adapter set for page
            // one even if login state changes meanwhile.
            mType = QaApplication.getUserManager().isLogin() ? 0 : 1;
        }

        mIsRefresh = getRefreshMode() == RefreshMode.SWIPE;
        QyerRequest<HomeFollow> request = QyerReqFactory.newGet(HttpApi.GET_FOLLOW_USER_POST_LIST, HomeFollow.class,
                MainHtpUtil.getFollowDataParams(pageIndex, pageSize, mType, mIsRefresh));

        //缓存key
        request.setCacheKey("GET_FOLLOW_USER_POST_LIST" + mType);

        return request;
    }

    @Override
    public void doOnRetry() {

        // Without a network the retry only shows a toast and leaves the current screen as it is.
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }

        launchRefreshAndCache();
    }

    /**
     * 添加填写手机联系人HeaderView
     */
    public void addRecommendHeaderView(){

        // The invite header belongs only to the recommend list; setFollowAdapter calls this only
        // after installing a new adapter, so the header is added once for each adapter.
        if(mType != 0){
            mFollowHeaderView = inflateLayout( R.layout.view_head_import_contacts);
            addHeaderView(mFollowHeaderView);
            mFollowHeaderView.findViewById(R.id.ivContacts).setOnClickListener(this);
            mFollowHeaderView.findViewById(R.id.ivWeChat).setOnClickListener(this);
            mFollowHeaderView.findViewById(R.id.ivQQ).setOnClickListener(this);
            mFollowHeaderView.findViewById(R.id.flMore).setOnClickListener(this);
        }
    }

    /**
     * 刷新填写联系人头部
     * @param result
     */
    public void refreshRecommendHeaderView(HomeFollow result){

    }


    /* 接受本地发帖事件 */
    public void doPublishLocal(PostNoteEvent event) {

        event.getPostItem();
        if (mBiuAdapter != null) {
            event.isStartType();
        }
    }

    /**
     * 滚动到指定位置
     *
     * @param position
     */
    public void scroolToFirstPosition(int position) {
        getRecyclerView().smoothScrollToPosition(position);
    }

    /**
     * initData reads the "id" and "data01" keys back as the tag id and tag name.
     */
    public static MainFollowPostFragment newInstance(Context context, String id, String tagName, int type){
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("data01",tagName);
        args.putInt("data02",type);

        return (MainFollowPostFragment) Fragment.instantiate(context, MainFollowPostFragment.class.getName(), args);
    }

    /**
     * Uses empty strings for the tag id and tag name.
     */
    public static MainFollowPostFragment newInstance(Context context, int type){
        return newInstance(context, "", "", type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The delegate exists only after a post adapter has been set, so result codes are
        // forwarded in mode 0 only.
        if(mActionDelegate != null){
            mActionDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
        // When offline the spinner is finished at once so the outer layout is not left refreshing.
        if (NetUtil.isNetworkEnable()) {
            // Stops any load-more still in progress before reloading from the first page.
            if (getAdapter() != null) { abortLoadMore(); }
            launchSwipeRefresh();
        } else {
            refreshLayout.finishRefresh();
            showToast(R.string.toast_common_no_network);
        }

    }

    @Override
    public void showSwipeRefresh() {
        // 什么都不做 去掉默认动画
    }

    @Override
    public void hideSwipeRefresh() {
        // showSwipeRefresh draws nothing, so only the outer layout's animation needs finishing
        // here.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        } else {
            super.hideSwipeRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The delegate is destroyed only in mode 0; moving to mode 1 has already cleared it in
        // setFollowAdapter.
        if(mType == 0 && mActionDelegate != null){
            mActionDelegate.onDestroy();
        }
    }

    @Override
    public void hideContent() {
        // Content is hidden, and the empty tip below shown, only for swipe or frame loads, so a
        // failed load-more keeps the items already listed.
        if (mRefreshMode == RefreshMode.SWIPE || mRefreshMode == RefreshMode.FRAME) {
            hideView(getContentView());
        }
    }

    @Override
    public void showEmptyTip() {
        if (mRefreshMode == RefreshMode.SWIPE || mRefreshMode == RefreshMode.FRAME) {
            super.showEmptyTip();
        }
    }

    /*  UgcDetailDelegateHelper   */
    @Override
    public UgcDetailListAdapter getUgcListAdapter() {
        return mBiuAdapter;
    }

    @Override
    public void showRequestLoading() {
        // Switches to FRAME mode so hideContent and showEmptyTip take effect during this loading
        // state.
        setRefreshMode(RefreshMode.FRAME);
        showLoading();
    }

    @Override
    public void hideRequestLoading() {
        hideLoading();
    }

    @Override
    public void handleAdsClick(UgcDetail ugcDetail, int position) {
        if(ugcDetail != null && ugcDetail.isIsAd()){
            ActivityUrlUtil2.startActivityByHttpUrl4Ad(getActivity(), ugcDetail.getQyerBaseAd());
        }
    }

    /*  Adapter   */
    public void refreshFollowAdapter(){

        launchSwipeRefresh();
    }

    public void setFollowAdapter(){
        if(mType == 1){
            // Returning early keeps the current adapter and its items when a refresh stays in the
            // same mode.
            if(getRecyclerView().getAdapter() instanceof FollowRecommendRvAdapter){
                return;
            }
            mRecommendAdapter = new FollowRecommendRvAdapter(getActivity(), mTagId, mTagName);
            setAdapter(mRecommendAdapter);

            if(mActionDelegate != null){
                // Leaving the post list clears the delegate's state.
                mActionDelegate.clear();
            }
        }else{
            if(getRecyclerView().getAdapter() instanceof UgcDetailListAdapter){
                //恢复视频播放
                UgcManagerHandler.onVisibleItemPositionChanged(-1,-1);
                return;
            }
            mBiuAdapter = new UgcDetailListAdapter(getActivity(), 1);
            setAdapter(mBiuAdapter);

            mActionDelegate = new UgcDetailActionsDelegate(getActivity(), this);
            // The cast requires the hosting activity to be an RxAppCompatActivity; any other host
            // throws ClassCastException.
            mHotelPricePresenter = new UgcDetailListHotelRealPricePresenter(((RxAppCompatActivity) getActivity()), mBiuAdapter);
        }

        addRecommendHeaderView();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivContacts:
            case R.id.flMore:
            case R.id.rlRecommend:{
                // The type sent with the event is "1" for contacts, "2" for more and "0" for the
                // recommend row; the starting value covers any other id.
                String tag = "1";
                if(v.getId() == R.id.ivContacts){
                    tag = "1";
                }else if (v.getId() == R.id.flMore){
                    tag = "2";
                }else if(v.getId() == R.id.rlRecommend){
                    tag = "0";
                }
                QyerAgent.onQyEvent("followRecommendMore", new QyerAgent.QyEvent("type", tag));
                toGetMoreFriendsActivity();
            }
            break;
            case R.id.ivQQ:
                shareToQQMsg();
                break;
            case R.id.ivWeChat:
                // WeChat gets share_app as the title, share_app_second followed by the app URL as
                // the text, and the app URL as the link.
                ShareWeixinUtil
                        .getInstance(getActivity())
                        .sendWeixinSession(ResLoader.getStringById(R.string.share_app),
                                ResLoader.getStringById(R.string.share_app_second) + ShareConst.getShareAPPUrl(),
                                ShareConst.getShareAPPUrl(),
                                "resource://2131230824");
                break;
        }
    }

    public void shareToQQMsg(){
        // The QQ share carries only the share_app text and the app URL.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setContent(ResLoader.getStringById(R.string.share_app));
        shareInfo.setUrl(ShareConst.getShareAPPUrl());
        QaShareDialog.sendToQQMSG(getActivity(), shareInfo);
    }

    /**
     * 获取更多好友，添加通讯录也可以触发此操作
     */
    private void toGetMoreFriendsActivity() {

        // Every recommend click handled in onClick (contacts, more and the recommend row) ends
        // here after its event is logged.
        FollowFriendsActivity.startActivity(getActivity());
    }
}
