/*
 * Shows a vertically paged list of UGC detail posts that opens on one target post and can pull
 * down to load the pages before it. initData reads the intent flags, and initContentView turns the
 * post's list index into a start page and an offset within that page. Each response is flattened
 * into a list by getRequest and getListInvalidateContent. They delegate to a TogetherPageCommander
 * when the intent asks for together-filter mode, and otherwise to UgcIntentHelper. The first page
 * locates the target post, closes the screen if that post is deleted, and logs analytics.
 * UgcAdBean.startIndex is static state kept in step with the target offset and reset on destroy.
 */
package com.torbelio.android.jinnang.activity.post.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.RefreshMode;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.event.GioJson;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.editmedia.base.BiuRouterUtil;
import com.torbelio.android.jinnang.adapter.post.detail.UgcDetailListAdapter;
import com.torbelio.android.jinnang.bean.dest.UgcSearchDataBean;
import com.torbelio.android.jinnang.bean.dest.UgcTagDataBean;
import com.torbelio.android.jinnang.bean.post.HotelPackage;
import com.torbelio.android.jinnang.bean.post.TogetherFilterConditions;
import com.torbelio.android.jinnang.bean.post.UgcAdBean;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.bean.post.UgcDetailFetchBean;
import com.torbelio.android.jinnang.manager.storage.BiuFromManager;
import com.torbelio.android.jinnang.view.video.UgcManagerHandler;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public abstract class BaseUgcDetailListActivity extends BaseHttpRvActivityEx<Object> implements UgcManagerHandler.UgcMediaPage {
    /**
     * Position of the opened post in the list the user came from. It is read from the intent only
     * for upload-more pages, and when nonzero it turns on the id search in
     * getListInvalidateContent.
     */
    private int     mIndexInOriginList;
    /**
     * Offset of the target post within the first loaded page. It is used for scrolling, the
     * deleted check and the fallback target.
     */
    private int     mIndexInStartPage;
    protected boolean mIsUpLoadMorePage;
    /**
     * When nonzero, this is taken directly as the start page number instead of deriving the page
     * from mIndexInOriginList.
     */
    private int     mItemInPage;
    protected String  mCurrentPostId;
    private   FrescoImageView mIvTitle;
    protected View                              mFocusView;
    protected UgcDetailListAdapter mAdapter;
    protected boolean                             mAfterPostSubmitSuccess;
    private   int                                 mPageItemType;
    private   TogetherPageCommander               mTogetherPageCommander;
    protected List<UgcAdBean>                     mAdsList;
    protected UgcDetailListHotelRealPricePresenter mHotelPricePresenter;
    /**
     * The next earlier page that pull-to-refresh will fetch. It counts down toward 1.
     */
    private   int                                 mSwipeIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the 1x1 focus sink that onResume pulls focus back onto.
        setFocusView();
        // Registers this page with UgcManagerHandler. It is paired with onDetachPage in onDestroy.
        UgcManagerHandler.onAttachPage(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mTogetherPageCommander != null) {
            // Results are forwarded only in together-filter mode, where the commander exists.
            mTogetherPageCommander.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Exposes the base class's current page index, which is compared with PAGE_START_INDEX
     * throughout to detect the first page.
     */
    public int getTempPageIndex() {
        return mTempIndex;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Moves focus back onto the invisible view each time the page resumes.
        mFocusView.requestFocus();
        UgcManagerHandler.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UgcManagerHandler.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UgcManagerHandler.onDetachPage(this);
        // Resets the static offset so the next instance does not inherit this page's value.
        UgcAdBean.startIndex = 0;
    }

    @Override
    protected void initData() {
        super.initData();
        // The index fields are read only for upload-more pages, so they stay 0 otherwise.
        mIsUpLoadMorePage = UgcIntentHelper.isUpLoadMorePage(getIntent());
        if (mIsUpLoadMorePage) {
            mIndexInOriginList = UgcIntentHelper.getIndexInList(getIntent());
            mItemInPage = UgcIntentHelper.getItemInPage(getIntent());
        }
        mCurrentPostId = UgcIntentHelper.getPostId(getIntent());

        mPageItemType = UgcIntentHelper.getPageItemType(getIntent());
        mAfterPostSubmitSuccess = UgcIntentHelper.isAfterPostSuccess(getIntent());
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        setStatusBarColor(Color.WHITE);
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIvTitle = (FrescoImageView) findViewById(R.id.ivTitle);
        mIvTitle.setImageURI(R.drawable.ic_ugc_detail_title);
        mayInitTogetherPage();
    }

    /**
     * Runs only in together-filter mode. It builds the commander, adds its filter bar, swaps the
     * title image and shows the publish button.
     */
    private void mayInitTogetherPage() {
        if (UgcIntentHelper.isTogetherFilterPage(getIntent())) {
            mTogetherPageCommander = new TogetherPageCommander(this, mCurrentPostId, UgcIntentHelper.getFilterConditions(getIntent()), PAGE_START_INDEX);
            ((FrameLayout)findViewById(R.id.flFilterBarContainer)).addView(mTogetherPageCommander.getFilterBarContentView());
            mTogetherPageCommander.registerConditionChangedObserver(new TogetherFilterConditions.TogetherFilterObserver() {
                @Override
                public void onFilterConditionsChanged(TogetherFilterConditions conditions) {
                    // Clears the commander's together id before relaunching the refresh, so the
                    // next request is built from the changed conditions.
                    mTogetherPageCommander.clearTogetherId();
                    launchSwipeRefresh();
                }
            });
            // Resizes the title image to 65x18 dp before showing the together icon.
            mIvTitle.getLayoutParams().width = DensityUtil.dip2px(65);
            mIvTitle.getLayoutParams().height = DensityUtil.dip2px(18);
            mIvTitle.setImageURI(R.drawable.ic_tab_together_icon_select);
            TextView tvRight = (TextView) findViewById(R.id.tvRight);
            BaseUgcDetailListActivity activity = this;
            // The publish button logs two events, records the source and opens the together
            // editor.
            tvRight.setOnClickListener(v-> {
                UmengAgent.onEvent(activity,"banClickPost");
                QyerAgent.onQyEvent("tabbarAddBtn",new QyerAgent.QyEvent("type",12));
                BiuFromManager.saveFromSource(BiuFromManager.from_UgcDetailListActivity_yue_CLICK);
                BiuRouterUtil.navigateToBIUTogether(activity,null, null);
            });
            ViewUtil.showView(tvRight);
            UmengAgent.onEvent(this,"banContent");
            QyerAgent.onQyEvent("banContent");
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // The third argument is true unless the page was opened from the hotel package tab.
        mAdapter = new UgcDetailListAdapter(this, mPageItemType, !UgcIntentHelper.isFromHotelPackageTab(getIntent()));
        mAdapter.setData(new ArrayList<>());
        setAdapter(mAdapter);
        setSwipeRefreshEnable(false);
        setLoadMoreEnable(true);
        // This limit of 10 drives the start page derivation below.
        setPageLimit(10);
        if(mIsUpLoadMorePage){
            // For example, with mItemInPage 0 and index 23, the start page is 23/10+1 = 3 and the
            // offset is 23%10 = 3. With mItemInPage 4, the page is 4 and the original index is
            // used unchanged as the offset.
            PAGE_START_INDEX = mItemInPage != 0 ? mItemInPage : (mIndexInOriginList / getPageLimit()) + 1;
            this.setPageIndex(PAGE_START_INDEX);
            mIndexInStartPage = mItemInPage != 0 ? mIndexInOriginList : mIndexInOriginList % getPageLimit();
            UgcAdBean.startIndex = mIndexInStartPage;
            // Pull-down is enabled only when earlier pages exist. Its first fetch is the page just
            // before the start page.
            if (PAGE_START_INDEX > 1) {
                mSwipeIndex = PAGE_START_INDEX - 1;
                setSwipeRefreshEnable(true);
                setOnRefreshListener(mSwipeRefreshListener);
            } else {
                setSwipeRefreshEnable(false);
            }
        }
        mHotelPricePresenter = new UgcDetailListHotelRealPricePresenter(this, mAdapter);

        // Moves the tip view into flTipViewParent so it fills that container, but only if the tip
        // view is already attached somewhere.
        if (null != mTipView.getParent()) {
            ((ViewGroup) mTipView.getParent()).removeView(mTipView);
            ((FrameLayout) findViewById(R.id.flTipViewParent)).addView(mTipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            hideTipView();
        }

    }

    @Override
    public View wrapSwipeRefresh() {
        // Wraps the recycler view in a SwipeRefreshLayout and places it inside the
        // act_ugc_detail_list layout. The listener starts as null and is attached in
        // initContentView only when the start page is above 1.
        mSwipeRl = new SwipeRefreshLayout(this);
        mSwipeRl.setId(R.id.root_swiperefreshlayout);
        mSwipeRl.setColorSchemeResources(R.color.color_accent);
        mSwipeRl.setOnRefreshListener(null);

        mRecyclerView = provideRecyclerView();
        mRecyclerView.setLayoutManager(provideLayoutManager());
        mSwipeRl.addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View contentView = View.inflate(this, R.layout.act_ugc_detail_list, null);
        ((FrameLayout)contentView.findViewById(R.id.recyclerViewContainer)).addView(mSwipeRl, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return contentView;
    }

    @Override
    protected ObjectRequest<Object> getRequest(int index, int limit) {
        // In together mode the commander builds every request. Otherwise the helper builds it from
        // the intent and the start page.
        if (mTogetherPageCommander != null) {
            return mTogetherPageCommander.getRequest(index, limit);
        }
        return UgcIntentHelper.getRequest(getIntent(), PAGE_START_INDEX, index, limit);
    }

    @Override
    protected boolean invalidateContent(Object response) {
        boolean contentValidate = super.invalidateContent(response);
        // The following steps run only for the start page: re-enable load-more after a final
        // together response, reset the visible item range to -1,-1, and scroll to the target
        // offset if the content is valid.
        if(mTempIndex == PAGE_START_INDEX){
            if(mTogetherPageCommander!=null) {
                if(isFinalResponse()){
                    setLoadMoreEnable(true);
                }
            }
            UgcManagerHandler.onVisibleItemPositionChanged(-1, -1);
            if (mIsUpLoadMorePage) {
                if (contentValidate) {
                    getRecyclerView().scrollToPosition(mIndexInStartPage);
                }
            }
        }
        return contentValidate;
    }

    @Override
    protected List<?> getListInvalidateContent(Object response) {
        List list = null;
        UgcDetail targetItem = null;
        if (null != mTogetherPageCommander) {
            list = mTogetherPageCommander.getListInvalidateContent(response);
        } else {
            if (response instanceof UgcDetailFetchBean) {
                UgcDetailFetchBean item = (UgcDetailFetchBean) response;
                targetItem = item.getUgcDetail();
                // Uses the UGC first page when it has items, and falls back to the feed tag first
                // page otherwise.
                if (CollectionUtil.isEmpty(item.getUgcFirstPage())) {
                    list = item.getFeedTagFirstPage().getList();
                } else {
                    list = item.getUgcFirstPage();
                }
                mAdsList = item.getFeedAd();
                mAdapter.setAdsList(mAdsList);
                // Replaces an empty result with a new ArrayList so the target post can still be
                // inserted.
                if (CollectionUtil.isEmpty(list)) {
                    list = new ArrayList<>();
                }
                if (targetItem != null) {
                    UmengAgent.onEvent(this,"content");
                    QyerAgent.onQyEvent("content",new QyerAgent.QyEvent("postid",targetItem.getId()),new QyerAgent.QyEvent("pos",0),new QyerAgent.QyEvent("reco_id",targetItem.getReco_id()));
                    list.add(0, targetItem);
                }
            } else if (response instanceof UgcSearchDataBean) {
                list = ((UgcSearchDataBean) response).getEntry();
            } else if (response instanceof UgcTagDataBean) {
                list = ((UgcTagDataBean) response).getList();

            } else if (response instanceof HotelPackage) {
                list = ((HotelPackage) response).getList();
            } else if (response instanceof UgcDetail) {
                list = new ArrayList();
                list.add((UgcDetail) response);
            } else {
                list = super.getListInvalidateContent(response);

            }
        }

        // On the start page of a list opened at a nonzero index, searches for the current post id.
        // For example, a match at position 6 sets both mIndexInStartPage and UgcAdBean.startIndex
        // to 6.
        if (mTempIndex == PAGE_START_INDEX && mIndexInOriginList != 0 && CollectionUtil.isNotEmpty(list) && TextUtil.isNotEmpty(mCurrentPostId)) {
            for (int i = 0; i < CollectionUtil.size(list); i++) {
                // Each entry is cast to UgcDetail, and only the first matching id is used.
                UgcDetail ugcDetail = (UgcDetail) list.get(i);
                if (ugcDetail != null && mCurrentPostId.equals(ugcDetail.getId())) {
                    targetItem = ugcDetail;
                    mIndexInStartPage = i;
                    UgcAdBean.startIndex = mIndexInStartPage;
                    break;
                }
            }
        }
        // When the target post is deleted, the page shows a toast, closes, and returns null
        // instead of a list.
        if(!checkStatus(list)){
            ToastUtil.show("此内容已删除😟");
            finish();
            return null;
        }

        // Hotel prices are requested for every loaded list, including prepended pages.
        mHotelPricePresenter.loadHotelRealPrice(list);
        // If no target was found, falls back to the entry at the start offset, but only when that
        // offset lies inside the list.
        if(targetItem == null && list != null && list.size() > 0
                && mIndexInStartPage > -1 && mIndexInStartPage < list.size()){
            targetItem = (UgcDetail) list.get(mIndexInStartPage);
        }
        // Logs the target post once, on the start page. Type "1", "2" and "3" each map to a label,
        // any other type gives an empty string, and the together flag maps to yes or no.
        if (mTempIndex == PAGE_START_INDEX && targetItem != null){
            QyHotelConfig.getHotelGio().onEvent(this,"biuContent_event",
                    new GioJson().putBiu(targetItem.getTitle(),targetItem.getId())
                            .putUser(targetItem.getUsername(),targetItem.getUid())
                            .putBiuType("1".equals(targetItem.getType()) ? "图文":"2".equals(targetItem.getType()) ? "语音":"3".equals(targetItem.getType()) ? "视频":"",
                                    targetItem.isTogether()? "是":"否").build());
        }
        return list;
    }

    /**
     * Returns false only when the start page's target entry is deleted. That entry is at
     * mIndexInStartPage for upload-more pages and at 0 otherwise. An empty list, an out-of-range
     * offset or a later page all return true.
     */
    private boolean checkStatus(List<UgcDetail> list) {
        if(mTempIndex == PAGE_START_INDEX && CollectionUtil.isNotEmpty(list)){
            UgcDetail firstUgc = null;
            try {
                firstUgc = mIsUpLoadMorePage ? list.get(mIndexInStartPage) : list.get(0);
            }catch (IndexOutOfBoundsException e){}
            if(firstUgc!=null && firstUgc.isDeleted()){
                return false;
            }
        }
        return true;
    }

    /**
     * Pull-down handler that fetches page mSwipeIndex and prepends it above the current items.
     */
    private SwipeRefreshLayout.OnRefreshListener mSwipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (isNetworkEnable()) {
                setRefreshMode(RefreshMode.SWIPE);
                ObjectRequest<Object> request = getRequest(mSwipeIndex, mPageLimit);
                // The tag encodes the page and limit, and a launched request with the same tag is
                // aborted before this one starts.
                request.setTag("SwipeRefresh_" + mSwipeIndex + "_" + mPageLimit);
                if (JoyHttp.getLauncher().isLaunched(request.getTag())) {
                    JoyHttp.getLauncher().abort(request);
                }
                JoyHttp.getLauncher().launchRefreshOnly(request)
                        .compose(bindToLifecycle())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                showLoading();
                            }
                        })
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object response) {
                                hideLoading();
                                // The page goes through the same parsing as normal pages,
                                // including the hotel price load.
                                List list = getListInvalidateContent(response);
                                if (CollectionUtil.isNotEmpty(list)) {
                                    // Shifts the static offset by the prepended count. For
                                    // example, an offset of 3 plus 10 new items gives 13.
                                    UgcAdBean.startIndex += CollectionUtil.size(list);
                                    mAdapter.addAll(0, list);
                                    // Refreshes the five items just after the inserted block.
                                    mAdapter.notifyItemRangeChanged(CollectionUtil.size(list), 5);
                                }
                                // With a start page of 3, pull-down loads page 2 and then page 1.
                                // After that mSwipeIndex drops to 0 and pull-down is disabled.
                                mSwipeIndex--;
                                if (mSwipeIndex < 1) {
                                    setSwipeRefreshEnable(false);
                                }
                            }
                        }, new JoyErrorAction() {

                            @Override
                            public void call(JoyError error) {
                                super.call(error);
                            }

                            @Override
                            public void call(Throwable e) {
                                super.call(e);
                                // Only the Throwable path hides the loading indicator. The
                                // JoyError path just delegates.
                                hideLoading();
                            }
                        });


            } else {
                // When offline, stops the spinner and shows a no-network toast without requesting
                // anything.
                hideSwipeRefresh();
                showToast(R.string.toast_common_no_network);
            }
        }
    };

    /**
     * Left empty, so the base class's hide request never hides the list.
     */
    @Override
    public void hideContent() {
    }

    @Override
    public void doOnRetry() {
        // Retry reloads through launchRefreshOnly.
        launchRefreshOnly();
    }

    /**
     * Creates a centered 1x1 focusable view in mContentParent to hold focus.
     */
    private void setFocusView() {
        mFocusView = new View(this);
        FrameLayout.LayoutParams focusParams = new FrameLayout.LayoutParams(1, 1);
        focusParams.gravity = Gravity.CENTER;
        mFocusView.setFocusable(true);
        mFocusView.setFocusableInTouchMode(true);
        mFocusView.requestFocus();
        mContentParent.addView(mFocusView, focusParams);
    }

    @Override
    public void onBackPressed() {
        // The commander consumes the back press when it returns false, so the activity stays open.
        if (null != mTogetherPageCommander && !mTogetherPageCommander.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
