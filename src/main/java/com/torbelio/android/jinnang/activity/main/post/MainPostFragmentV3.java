/*
 * Builds the home feed screen: a grid of gate icons, a tab strip over a pager with one page per
 * tag group, a rotating search hint, a notification badge and a two-level pull-to-refresh header.
 * The base fragment runs the request from getRequest and hands the decoded HomePost to
 * invalidateContent. That method feeds the second-floor manager and the gate grid, then
 * refreshHeader rebuilds the pager pages, the tabs and the hint flipper. Page 0 of the pager is
 * always the follow page, and later pages follow the order of the tag list, so page index, tab
 * index and tag-list index line up. EventBus events, registered on first visibility and released
 * in onDestroy, update the badge, the follow page and the reaction to a published post.
 */
package com.torbelio.android.jinnang.activity.main.post;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ScreenUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.extension.BaseHttpUiFragment;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.LogMgr;
import com.torbelio.android.auth.event.LoginDoneEvent;
import com.torbelio.android.auth.event.LogoutEvent;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.hotel.MainHotelPackageFragment;
import com.torbelio.android.jinnang.activity.main.post.secondfloor.ClassicsHeader;
import com.torbelio.android.jinnang.activity.main.post.secondfloor.MainPostCoordinatorLayout;
import com.torbelio.android.jinnang.activity.main.post.secondfloor.SecondFloorManager;
import com.torbelio.android.jinnang.activity.main.post.secondfloor.SecondFloorMultipleListener;
import com.torbelio.android.jinnang.activity.main.post.secondfloor.SecondFloorSmartRefreshLayout;
import com.torbelio.android.jinnang.activity.post.detail.UgcIntentHelper;
import com.torbelio.android.jinnang.activity.search.QyerSearchActivity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.activity.user.follow.MainFollowPostFragment;
import com.torbelio.android.jinnang.activity.user.message.UserMessageCenterActivity;
import com.torbelio.android.jinnang.adapter.main.MainPostHeaderRvAdapter;
import com.torbelio.android.jinnang.adapter.main.TagGroupPostAdapter;
import com.torbelio.android.jinnang.bean.main.HomeNewerTask;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;
import com.torbelio.android.jinnang.bean.post.HomePost;
import com.torbelio.android.jinnang.bean.post.MainPostGateItem;
import com.torbelio.android.jinnang.bean.post.PostItem;
import com.torbelio.android.jinnang.bean.post.TagGroup;
import com.torbelio.android.jinnang.bean.search.SearchSpecialExtra;
import com.torbelio.android.jinnang.event.PostNoteEvent;
import com.torbelio.android.jinnang.event.QaNoticeEvent;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.MainHtpUtil;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.view.video.UgcManagerHandler;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.jinnang.window.HomeNewerTaskDialog;
import com.torbelio.android.lib.util.ApiMetadata;
import com.torbelio.android.lib.util.EventBusUtils;
import com.torbelio.android.lib.view.tablayout.TabLayout;
import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base type parameter HomePost is the response type of getRequest and the argument of
 * invalidateContent; the fragment also receives item clicks from the gate grid adapter.
 */
public class MainPostFragmentV3 extends BaseHttpUiFragment<HomePost> implements QaDimenConstant, UmengEvent, ExBaseWidget.OnWidgetViewClickListener, BaseRvAdapter.OnItemClickListener<IMainPostItem> {

    private static final float MIN_TITLE_TEXT_SIZE = 15;
    /**
     * Size in sp for the title of the selected tab when it has no image, set in
     * invalidateTabLayout.
     */
    private static final float MAX_TITLE_TEXT_SIZE = 19;
    @BindView(R.id.mHeaderRecyclerView)
    RecyclerView mHeaderRecyclerView;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.container)
    MainPostCoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.ivSearchIcon)
    ImageView ivSearchIcon;

    @BindView(R.id.refreshLayout)
    SecondFloorSmartRefreshLayout refreshLayout;
    @BindView(R.id.mContainer)
    LinearLayout mContainer;
    @BindView(R.id.clSearchBar)
    ConstraintLayout clSearchBar;

    @BindView(R.id.vf)
    ViewFlipper viewFlipper;
    @BindView(R.id.header)
    TwoLevelHeader twoLevelHeader;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.classics)
    ClassicsHeader classics;
    @BindView(R.id.lottieLoadingView)
    LottieAnimationView lottieLoadingView;
    @BindView(R.id.secondFloorBg)
    FrescoImageView secondFloorBg;
    @BindView(R.id.llSeachInfo)
    RelativeLayout llSeachInfo;
    @BindView(R.id.biuForeground)
    ImageView biuForeground;
    @BindView(R.id.twoLevelBGContainer)
    FrameLayout twoLevelBGContainer;

    @BindView(R.id.rlNoti)
    RelativeLayout rlNoti;
    @BindView(R.id.tvNotiNum)
    TextView tvNotiNum;
    @BindView(R.id.vTipRed)
    View vTipRed;
    @BindView(R.id.ic_notifications)
    ImageView icNotifications;

    private MainPostHeaderRvAdapter mPostHeaderRvAdapter;
    private SecondFloorMultipleListener secondFloorMultipleListener;

    /**
     * This one list instance is handed to the pager adapter in initContentView and is only ever
     * cleared and refilled in place, never reassigned.
     */
    private List<Fragment> mPostFragments;
    private TagGroupPostAdapter mTahHomeAdapter;
    /**
     * Kept from the last tab rebuild; the index of a group here equals its pager page, which
     * switchPostTabByTagId relies on.
     */
    private List<TagGroup> mListTagGroup;
    /**
     * Index-aligned with the flipper children, so the displayed child index picks the matching
     * entry on click.
     */
    private List<SearchSpecialExtra> specialExtras;

    private MainTabChangeListener mTabChangeListener;
    private MainPostDataController mPostDataController;
    /**
     * Rebuilt together with the flipper children and passed to mTabChangeListener after each
     * rebuild.
     */
    private List<View> viewFlipperList = new ArrayList<>();
    /**
     * Created lazily in doGetNewerTask; invalidateContent reads it to decide whether the second
     * floor may show.
     */
    private HomeNewerTaskDialog mNewerTaskDialog;
    private MainPostItemFragment findFragment;

    private MainPostViewModel postViewModel;

    @OnClick({R.id.rlNoti})
    void onClick(View view) {
        // Opens the message center only for a logged-in user; anyone else is sent to login first.
        if (R.id.rlNoti == view.getId()) {
            if (QaApplication.getUserManager().isLogin()) {
                UserMessageCenterActivity.startActivity(getActivity());
            } else {
                LoginActivity.startActivity(getActivity());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class creates the outer view; the layout set next is what getContentView
        // returns, so ButterKnife can bind in initContentView.
        View baseView = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.frag_main_home_v3);
        return baseView;
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Picks one of the base class launch modes by network availability, so a device offline at
        // first show still gets content from cache.
        if (DeviceUtil.isNetworkEnable()) {
            launchCacheAndRefresh();
        } else {
            launchCacheOrRefresh();
        }
        doGetNewerTask();

        // Registering here means EventBus delivers badge, login and publish events only after the
        // first time the fragment is shown.
        EventBusUtils.register(this);
    }

    @Override
    protected void onFragmentVisibleChanged(boolean isVisible) {
        super.onFragmentVisibleChanged(isVisible);
        // A flipper with zero or one child never flips, so it is left alone; otherwise flipping
        // follows visibility.
        if (null != viewFlipper && viewFlipper.getChildCount() > 1) {
            if (isVisible) {
                viewFlipper.startFlipping();
            } else {
                viewFlipper.stopFlipping();
            }
        }
        // Video playback is paused and resumed only while the follow page, index 0, is the current
        // page.
        if (mViewPager != null && mViewPager.getCurrentItem() == 0) {
            if (isVisible) {
                UgcManagerHandler.onResume();
            } else {
                UgcManagerHandler.onPause();
            }
        }
    }

    @Override
    protected void initData() {
        mPostDataController = new MainPostDataController();
        // Scoped to the host activity, so other fragments of that activity get the same
        // MainPostViewModel instance.
        postViewModel = ViewModelProviders.of(getActivity()).get(MainPostViewModel.class);
    }


    @Override
    protected void initContentView() {
        // Views must be bound before any of the init methods below touch them.
        ButterKnife.bind(this, getContentView());
        initHeadView();
        initSecondFloorView();

        mPostFragments = new ArrayList<>();

        // The adapter receives the list while it is still empty; pages appear once
        // invalidateTagGroupRecycler fills it and notifies.
        mTahHomeAdapter = new TagGroupPostAdapter(getChildFragmentManager(), mPostFragments);
        mViewPager.setAdapter(mTahHomeAdapter);

        // Tabs are derived from the pager adapter, so they change whenever the adapter is
        // notified.
        mTabLayout.setupWithViewPager(mViewPager);


        initRecyclerView();
        initDocker();
    }

    private void initDocker() {
        // The coordinator layout is told that the top 72dp of mContainer is the area it tracks
        // while the app bar scrolls.
        mCoordinatorLayout.setTopView(mContainer, DensityUtil.dip2px(72.0F));
        mAppBarLayout.addOnOffsetChangedListener(mCoordinatorLayout);
        // Search bar turns white with a shadow once the header has scrolled past it
        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // Example: on a 3x screen 72dp is 216px, so an offset of -250px gives the white bar
            // with elevation 4, while -100px keeps the home background colour and no elevation.
            if (Math.abs(verticalOffset) > DensityUtil.dip2px(72.0F)) {
                clSearchBar.setBackgroundColor(Color.WHITE);
                appBarLayout.setElevation(4.0F);
            } else {
                clSearchBar.setBackgroundColor(getColorInt(R.color.qa_home_bg_color));
                appBarLayout.setElevation(0);
            }
        });
    }

    private void initRecyclerView() {
        // Six columns, matching the span count given to V3ItemDecoration so its spacing is
        // computed for six icons.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL);
        mHeaderRecyclerView.setLayoutManager(mLayoutManager);
        mPostHeaderRvAdapter = new MainPostHeaderRvAdapter(getActivity());
        mHeaderRecyclerView.addItemDecoration(new V3ItemDecoration(6));
        mHeaderRecyclerView.setAdapter(mPostHeaderRvAdapter);

        mHeaderRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The adapter pauses while a fling settles and resumes once scrolling is idle; a
                // finger drag changes nothing.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        mPostHeaderRvAdapter.onScrollResume();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:

                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        mPostHeaderRvAdapter.onScrollPause();
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        mPostHeaderRvAdapter.setOnItemClickListener(this);
    }

    private void initSecondFloorView() {

        twoLevelHeader.setOnTwoLevelListener(new OnTwoLevelListener() {

            @Override
            public boolean onTwoLevel(@NonNull RefreshLayout refreshLayout) {
                // Returns false to the library's two-level callback each time the header reaches
                // its second level.
                return false;
            }
        });
        // One listener drives the refresh header, the tab layout, the loading animation and the
        // second-floor background together; it also receives the page to refresh from
        // onPageSelected.
        secondFloorMultipleListener = new SecondFloorMultipleListener(getActivity(), refreshLayout, mTabLayout, lottieLoadingView, twoLevelBGContainer, null, classics);
        refreshLayout.setOnMultiPurposeListener(secondFloorMultipleListener);
        refreshLayout.setHeader(classics);
        // With 0.8, the content moves 0.8px for each pixel of finger travel.
        refreshLayout.setDragRate(0.8f);
        // These three ratios, relative to the header height, set the maximum pull, the point where
        // the second floor is reached and the point that triggers a refresh.
        twoLevelHeader.setMaxRage(1.36f);
        twoLevelHeader.setFloorRage(1.1f);
        twoLevelHeader.setRefreshRage(0.02f);


    }

    private void initHeadView() {
        viewFlipper.setOnClickListener((v) -> {
            // Clicks before any hint list exists are ignored; the chosen entry is the one for the
            // child currently on screen, and flipping stops so that child stays put.
            if (CollectionUtil.isNotEmpty(specialExtras)) {
                viewFlipper.stopFlipping();
                QyerSearchActivity.startActivityByTransition(getActivity(), specialExtras.get(viewFlipper.getDisplayedChild()), ActivityOptions.makeSceneTransitionAnimation(getActivity(), llSeachInfo, "searchView").toBundle());
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The static flag tells the follow page whether it is the visible page.
                MainFollowPostFragment.mIsInFront = (position == 0);
                if (mTahHomeAdapter.getItem(position) != null) {
                    refreshLayout.setEnableRefresh(true);
                    // Looks up the page fragment by the name the adapter gives it; if that page
                    // has not been created yet the lookup yields null, which is passed on
                    // unchanged.
                    Fragment existedFragment = getChildFragmentManager().findFragmentByTag(mTahHomeAdapter.makeFragmentName(mViewPager.getId(), position));
                    // Each page fragment that exists must implement MainPostOnRefresh, or this
                    // cast throws.
                    secondFloorMultipleListener.setRefreshFragment((MainPostOnRefresh) existedFragment);
                } else {
                    refreshLayout.setEnableRefresh(false);
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTabChangeListener = new MainTabChangeListener(mViewPager, getActivity(), mTabLayout, null, llSeachInfo, ivSearchIcon, mTabLayout);

        mTabLayout.addOnTabSelectedListener(mTabChangeListener);
    }

    @Override
    protected QyerRequest<HomePost> getRequest() {
        // Asks for the first page with 30 items; the other parameters are fixed for the home
        // request.
        QyerRequest<HomePost> homePostRequest = QyerReqFactory.newGet(HttpApi.URL_GET_HOME_POST, HomePost.class, MainHtpUtil.getPostDataParams(1, 30, true, ""));

        // The app version is part of the cache key, so a response cached by another version is not
        // read back.
        homePostRequest.setCacheKey("qyer_app-index_home1" + ApiMetadata.APP_VERSION_NAME);
        return homePostRequest;
    }


    @Override
    public void doOnRetry() {
        // A retry launches the refresh-and-cache mode, unlike the first-visible path, which
        // chooses by network state.
        launchRefreshAndCache();
    }

    @Override
    protected boolean invalidateContent(HomePost resultList) {
        SecondFloorManager.getInstance().setAdSfBean(resultList.getAd_sf());
        // The last argument is true only when no newer-task dialog exists or it is not showing, so
        // the manager knows whether that dialog is on screen.
        SecondFloorManager.getInstance().show(refreshLayout, twoLevelHeader, secondFloorBg,
                secondFloorMultipleListener, classics, lottieLoadingView, biuForeground, mNewerTaskDialog == null || mNewerTaskDialog.isShowing() == false);

        // The controller turns the response into the list of header items shown in the gate grid.
        mPostHeaderRvAdapter.setData(mPostDataController.combineData(resultList));

        // Tab rebuild runs after the grid, and both use the same response.
        refreshHeader(resultList);
        return true;
    }

    @Override
    public void onWidgetViewClick(View v) {
    }

    public void refreshHeader(HomePost resultList) {
        // Tags first, then the hint flipper; both rebuild their views from scratch.
        invalidateTagGroupRecycler(resultList.getTag_list());
        invalidateSearchViewFlipper(resultList.getSearchSpecialExtras());
    }


    public void refreshFollowFragment() {
        if (mTahHomeAdapter.getFollowFragment() != null) {
            mTahHomeAdapter.getFollowFragment().refreshFollowAdapter();


        }
        viewFlipper.animate().start();
    }

    public void scrollToFirstPosition() {
        // Returns early when called before initContentView has created the adapter.
        if (mTahHomeAdapter == null) {
            return;
        }
        // Indicator 0 means the follow page; every other tab scrolls the adapter's post fragment
        // instead.
        if (mTabChangeListener.getIndicatorPosition() == 0) {
            MainFollowPostFragment followFragment = mTahHomeAdapter.getFollowFragment();
            if (null != followFragment) {
                followFragment.scroolToFirstPosition(0);
            }
        } else {
            MainPostItemFragment fragment = mTahHomeAdapter.getPostFragment();
            if (null != fragment) {
                fragment.scroolToFirstPosition(0);
            }
        }
    }

    public void switchPostTabByPos(int postPos) {
        // Negative positions are ignored.
        if (postPos < 0) {
            return;
        }
        // The pager moves only for an index below the page count, but the indicator is set in any
        // case; with 5 pages, position 7 leaves the pager as it is and sets the indicator to 7.
        if (mTahHomeAdapter != null && postPos < mTahHomeAdapter.getCount()) {
            mViewPager.setCurrentItem(postPos);
        }
        mTabChangeListener.setIndicatorPosition(postPos);
    }

    public void switchPostTabByTagId(String tagId) {
        if (TextUtil.isEmpty(tagId) || mListTagGroup == null) {
            return;
        }

        // Stops at the first group whose id matches; no match leaves pager and indicator
        // unchanged.
        for (int i = 0; i < mListTagGroup.size(); i++) {
            if (mListTagGroup.get(i).getTag_id().equals(tagId)) {
                mViewPager.setCurrentItem(i);
                mTabChangeListener.setIndicatorPosition(i);
                break;
            }
        }

    }

    public void invalidateTagGroupRecycler(List<TagGroup> listTagGroup) {
        // An empty or null list, or a detached fragment, keeps the current pages.
        if (getContext() == null || CollectionUtil.isEmpty(listTagGroup)) {
            return;
        }

        mPostFragments.clear();
        for (int i = 0; i < listTagGroup.size(); i++) {
            TagGroup tagGroup = listTagGroup.get(i);
            // Index 0 never reads its TagGroup, so even a null first entry still gets the follow
            // page.
            if (i == 0) {//跟随 post
                mPostFragments.add(MainFollowPostFragment.newInstance(getContext(), i));
            } else {
                // A null group after index 0 ends the method here: the pages built so far stay in
                // the list, and the adapter is not notified and the tabs are not rebuilt.
                if (null == tagGroup) {
                    return;
                }
                // The position is recorded on the tab listener and the same group still gets a
                // page from the checks below.
                if (tagGroup.isTogether()) {
                    mTabChangeListener.setTogetherPosition(i);
                }
                if (tagGroup.isJumpWebview()) {
                    mPostFragments.add(MainPostWebFragment.newInstance(getContext(), tagGroup.getUrl(), true, i));
                } else if (tagGroup.isAsk()) {
                    mPostFragments.add(MainPostAskFragment.newInstance(getContext()));
                } else if (tagGroup.isTravelNote()) {
                    mPostFragments.add(MainPostTravelNoteFragment.newInstance(getContext()));
                } else if (tagGroup.isHotelPackage()) {
                    mPostFragments.add(MainHotelPackageFragment.newInstance(getContext()));
                } else {
                    mPostFragments.add(MainPostItemFragment.newInstance(getContext(), tagGroup.getTag_id(), tagGroup.getTagName(), i));
                }
            }
        }
        // Order matters: the adapter must be notified so the tabs exist, and the indicator must be
        // 1 before invalidateTabLayout styles the selected tab.
        mTahHomeAdapter.setListTagGroup(listTagGroup);
        mTahHomeAdapter.notifyDataSetChanged();
        mTabChangeListener.setIndicatorPosition(1);
        invalidateTabLayout(listTagGroup);
        // Switching without animation makes the first tag page after the follow page the default
        // each time the tags are rebuilt.
        mViewPager.setCurrentItem(1, false);
    }

    private void invalidateTabLayout(List<TagGroup> listTagGroup) {
        // Tag ids already seen are read as one stored string and matched below by substring.
        String hotTagNewIds = QaApplication.getCommonPrefs().getHotTagNewIds();
        for (int i = 0; i < listTagGroup.size(); i++) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(i);

            TagGroup tagGroup = listTagGroup.get(i);
            // Indexes that have no tab yet are skipped, while the list is still stored at the end.
            if (tabAt == null) {
                continue;
            }
            View inflateLayout = ViewUtil.inflateLayout(R.layout.item_home_tablayout_taggroup);
            TextView textView = inflateLayout.findViewById(android.R.id.text1);
            View vTabDot = inflateLayout.findViewById(R.id.vTabDot);
            ImageView fivLogo = inflateLayout.findViewById(R.id.fivLogo);
            // A dot shows only for groups flagged for it whose id is not in the stored string; the
            // id is kept on the dot view as its tag.
            if (tagGroup.isShowDot() && !hotTagNewIds.contains(tagGroup.getTag_id())) {
                vTabDot.setTag(tagGroup.getTag_id());
                ViewUtil.showView(vTabDot);
            } else {
                ViewUtil.goneView(vTabDot);
            }
            // Only the selected tab is styled: an image tag shows its logo instead of text,
            // otherwise the text becomes bold at MAX_TITLE_TEXT_SIZE.
            if (i == mTabChangeListener.getIndicatorPosition()) {
                if (tagGroup.isHasTagImage()) {
                    ViewUtil.showView(fivLogo);
                    ViewUtil.goneView(textView);
                } else {
                    textView.setTextSize(MAX_TITLE_TEXT_SIZE);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    ViewUtil.goneView(fivLogo);
                    ViewUtil.showView(textView);
                }

            } else {

                // Unselected tabs hide the logo and leave the text as the layout inflates it.
                ViewUtil.goneView(fivLogo);
            }
            // The logo image loads for every tab, hidden or not, so it is ready when the tab
            // becomes selected.
            Glide.with(getContext()).load(tagGroup.getTag_name_image()).into(fivLogo);

            tabAt.setText(tagGroup.getTag_name());
            tabAt.setCustomView(inflateLayout);


        }
        // Stored after the loop and shared with the tab listener, which uses it on tab changes.
        mListTagGroup = listTagGroup;
        mTabChangeListener.setListTagGroup(mListTagGroup);
    }


    public void invalidateSearchViewFlipper(List<SearchSpecialExtra> specialExtras) {
        // An empty or null list is replaced by a single built-in entry with fixed text, so the
        // flipper always has at least one child and clicks always find an entry.
        if (CollectionUtil.isEmpty(specialExtras)) {

            specialExtras = new ArrayList<>();

            SearchSpecialExtra bean = new SearchSpecialExtra();
            bean.setContent("这些年你住过的# 网红酒店");
            specialExtras.add(bean);
        }

        // Example: two hints start flipping; one hint stops it, as a single child has nothing to
        // flip to.
        if (CollectionUtil.size(specialExtras) > 1) {
            viewFlipper.startFlipping();
        } else {
            viewFlipper.stopFlipping();
        }
        this.specialExtras = specialExtras;
        // Old children are removed before new ones are added, keeping child index i in step with
        // specialExtras entry i.
        viewFlipper.removeAllViews();
        viewFlipperList.clear();
        ViewUtil.showView(ivSearchIcon);
        ViewUtil.showView(viewFlipper);
        // Children are added in list order, which the click handler depends on.
        for (int i = 0; i < specialExtras.size(); i++) {

            View child = createFlipperChild(specialExtras.get(i));
            viewFlipper.addView(child);
            viewFlipperList.add(child);
        }


        mTabChangeListener.setViewFlipperList(viewFlipperList);
    }

    private View createFlipperChild(SearchSpecialExtra data) {
        TextView textView = new TextView(getContext());
        textView.setTag("flipper");
        textView.setSingleLine(true);
        textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Black text at 0x99 alpha, a translucent grey.
        textView.setTextColor(Color.parseColor("#99000000"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setText(data.getContent());
        return textView;
    }

    public void doPublishSuccess(PostNoteEvent o) {
        if (o == null) {
            return;
        }
        // A published post goes to the follow page when indicator 0 is selected, otherwise to the
        // adapter's post fragment; a missing fragment drops it.
        if (mTabChangeListener.getIndicatorPosition() == 0) {
            if (mTahHomeAdapter.getFollowFragment() != null) {
                mTahHomeAdapter.getFollowFragment().doPublishLocal(o);
            }
        } else {
            if (mTahHomeAdapter.getPostFragment() != null) {
                mTahHomeAdapter.getPostFragment().doPublishLocal(o);
            }
        }
    }

    private void doGetNewerTask() {
        // Reuses an existing dialog, so a repeated call replaces only its listener.
        if (mNewerTaskDialog == null) {
            mNewerTaskDialog = new HomeNewerTaskDialog(getActivity());
        }
        mNewerTaskDialog.setOnNewerTaskReadyListener(new HomeNewerTaskDialog.OnNewerTaskReadyListener() {
            @Override
            public void onNewerTaskReady() {
                // The dialog appears only if the fragment is visible to the user when the task
                // data arrives.
                if (getUserVisibleHint()) {
                    mNewerTaskDialog.show();
                }
            }

            @Override
            public void onNewerTaskClick(HomeNewerTask task) {
                // Guests are sent to login and the dialog stays open; a logged-in user opens the
                // task URL and the dialog is dismissed.
                if (!QaApplication.getUserManager().isLogin()) {
                    LoginActivity.startActivity(getActivity());
                    return;
                }
                ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), task.getMessioninfo().getUrl());
                if (mNewerTaskDialog.isShowing()) {
                    mNewerTaskDialog.dismiss();
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only to the follow page; other pages never see them here.
        if (mTahHomeAdapter != null) {
            if (mTahHomeAdapter.getFollowFragment() != null) {
                mTahHomeAdapter.getFollowFragment().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Priority 1 runs this before lower-priority subscribers, on whatever thread posted the event.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void onPublishSuccess(PostNoteEvent postNoteEvent) {
        LogMgr.d("MainPostFragment", "onPublishSuccess.....");
        // Local items are inserted into the current page; this does not return, so the success
        // check below can also run for the same event.
        if (postNoteEvent.getPostItem() != null && postNoteEvent.getPostItem().isLocal()) {
            doPublishSuccess(postNoteEvent);
        }
        // A successful publish opens the detail screen for the item id, unless there is no item or
        // the fragment has no activity.
        if (postNoteEvent.isSuccessType()) {
            PostItem item = postNoteEvent.getPostItem();
            if (null == item || getActivity() == null) {
                return;
            }
            getActivity().startActivity(UgcIntentHelper.getBaseIntent(getActivity(), item.getId(), true, null));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifaction(QaNoticeEvent params) {
        int count;
        // A null event counts as zero, so getNoticeCountStr is only called on a non-null event.
        if (params == null) {
            count = 0;
        } else {
            count = params.getNoticeCount();
        }
        // A positive count shows the number, a negative count shows the red dot only, and zero
        // hides both.
        if (count > 0) {
            ViewUtil.hideView(vTipRed);
            ViewUtil.showView(tvNotiNum);
            tvNotiNum.setText(params.getNoticeCountStr());

        } else if (count < 0) {
            ViewUtil.showView(vTipRed);
            ViewUtil.hideView(tvNotiNum);
            tvNotiNum.setText("");

        } else {
            ViewUtil.hideView(tvNotiNum);
            ViewUtil.hideView(vTipRed);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginDoneEvent params) {
        // Login and logout both reload the follow page, since what it shows depends on the user.
        if (params != null) {
            refreshFollowFragment();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent params) {
        if (params != null) {
            refreshFollowFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on resume because onPageSelected only runs when the page changes; the follow
        // page counts as in front only when it is current and the fragment is visible to the user.
        MainFollowPostFragment.mIsInFront = getUserVisibleHint() && mViewPager != null && mViewPager.getCurrentItem() == 0;
        if (null != mPostHeaderRvAdapter) {
            mPostHeaderRvAdapter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mPostHeaderRvAdapter) {
            mPostHeaderRvAdapter.onPause();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    public static MainPostFragmentV3 instantiate(FragmentActivity activity) {
        // Created through the framework with an empty argument bundle.
        return (MainPostFragmentV3) Fragment.instantiate(activity, MainPostFragmentV3.class.getName(), new Bundle());
    }

    @Override
    public void onItemClick(BaseRvAdapter rvAdapter, View view, int position, @Nullable IMainPostItem data) {
        if (data == null || getActivity() == null) {
            return;
        }

        // Only items of type 44 react; they are cast to MainPostGateItem.GateItem and open its
        // URL, and all other types are ignored.
        if (data.getItemIType() == 44) {
            MainPostGateItem.GateItem add = (MainPostGateItem.GateItem) data;
            ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), add.getUrl());
        }

    }


    // Spreads the fixed-width gate icons evenly across the grid columns
    public class V3ItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Horizontal gap in pixels, half of it applied on each side of an item.
         */
        private int spacing;
        private int spanCount;

        public V3ItemDecoration(int spanCount) {
            super();
            this.spanCount = spanCount;
            // Example: a 1080px screen at 3x density gives 34dp = 102px; six icons take 612px,
            // leaving 468px over seven gaps, so integer division gives 66px and each side gets
            // 33px.
            this.spacing = (ScreenUtil.getScreenWidth() - DensityUtil.dip2px(34) * spanCount) / (spanCount + 1);
        }


        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Items the filter rejects keep zero offsets.
            if (!filterMatchParent(outRect, view, parent, state)) {
                return;
            }
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }
    }

    private boolean filterMatchParent(Rect outRect, View view,
                                      RecyclerView parent, RecyclerView.State state) {
        // The filter is true for header rows of a BaseRvAdapter and for items of view type 44;
        // anything else, or no adapter, gets no spacing.
        int childAdapterPosition = parent.getChildAdapterPosition(view);

        RecyclerView.Adapter adapter = parent.getAdapter();

        if (adapter instanceof BaseRvAdapter) {
            BaseRvAdapter rvAdapter = (BaseRvAdapter) adapter;
            // Positions before the adapter's header count return true without checking the view
            // type.
            if (childAdapterPosition < rvAdapter.getHeaderLayoutCount()) {
                return true;
            }
        }

        if (adapter != null) {
            // Type 44 is the same type onItemClick treats as a gate item, so only gate icons get
            // the spacing.
            int itemType = adapter.getItemViewType(childAdapterPosition);
            return itemType == 44;
        }
        return false;
    }
}
