/*
 * Builds the home feed screen: a search bar whose hint rotates through server-supplied entries, a
 * tab strip over a paged set of child feed fragments, and a pull-down header that can open a
 * promotional second floor. Tabs and their fragments are built once from a fixed tag list, and the
 * response to the home request only updates the search hints and the second-floor content. The
 * tab-change listener, the pager adapter and the second-floor listener are created during content
 * setup, and later calls route scroll, publish and refresh actions through them to whichever child
 * page is current. An event bus subscription, opened on first visibility and closed in onDestroy,
 * drives the notification badge, follow-list refreshes and post-publish handling.
 */
package com.torbelio.android.jinnang.activity.main.post;

import android.animation.ValueAnimator;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.NotchUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.bumptech.glide.Glide;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.extension.BaseHttpUiFragment;
import com.ixletro.ui.view.viewpager.JViewPager;
import com.ixletro.utils.LogMgr;
import com.torbelio.android.auth.event.LoginDoneEvent;
import com.torbelio.android.auth.event.LogoutEvent;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.hotel.MainHotelPackageFragment;
import com.torbelio.android.jinnang.activity.main.post.secondfloor.ClassicsHeader;
import com.torbelio.android.jinnang.activity.main.post.secondfloor.SecondFloorManager;
import com.torbelio.android.jinnang.activity.main.post.secondfloor.SecondFloorMultipleListener;
import com.torbelio.android.jinnang.activity.main.post.secondfloor.SecondFloorSmartRefreshLayout;
import com.torbelio.android.jinnang.activity.post.detail.UgcIntentHelper;
import com.torbelio.android.jinnang.activity.search.QyerSearchActivity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.activity.user.follow.MainFollowPostFragment;
import com.torbelio.android.jinnang.activity.user.message.UserMessageCenterActivity;
import com.torbelio.android.jinnang.adapter.main.TagGroupPostAdapter;
import com.torbelio.android.jinnang.bean.main.HomeNewerTask;
import com.torbelio.android.jinnang.bean.post.HomePost;
import com.torbelio.android.jinnang.bean.post.PostItem;
import com.torbelio.android.jinnang.bean.post.TagGroup;
import com.torbelio.android.jinnang.bean.search.SearchSpecialExtra;
import com.torbelio.android.jinnang.event.PostNoteEvent;
import com.torbelio.android.jinnang.event.PostUgcEvent;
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
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.lib.view.tablayout.TabLayout;
import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainPostFragment2 extends BaseHttpUiFragment<HomePost> implements QaDimenConstant, UmengEvent {

    @BindView(R.id.headerView)
    LinearLayout            headerView;
    @BindView(R.id.tab_layout)
    TabLayout               mTabLayout;
    @BindView(R.id.viewpager)
    JViewPager              mViewPager;
    @BindView(R.id.rlSearchBar)
    RelativeLayout          rlSearchBar;
    @BindView(R.id.ivSearchIcon)
    ImageView               ivSearchIcon;
    @BindView(R.id.llSeachInfo)
    RelativeLayout          llSeachInfo;
    @BindView(R.id.vf)
    ViewFlipper             viewFlipper;
    @BindView(R.id.rlNoti)
    RelativeLayout          rlNoti;
    @BindView(R.id.tvNotiNum)
    TextView                tvNotiNum;
    @BindView(R.id.vTipRed)
    View                    vTipRed;
    @BindView(R.id.ic_notifications)
    ImageView               icNotifications;
    @BindView(R.id.ivSort)
    TextView                ivSort;
    @BindView(R.id.twoLevelBGContainer)
    FrameLayout             twoLevelBGContainer;
    @BindView(R.id.secondFloorBg)
    FrescoImageView         secondFloorBg;
    @BindView(R.id.lottieLoadingView)
    LottieAnimationView     lottieLoadingView;
    @BindView(R.id.refreshLayout)
    SecondFloorSmartRefreshLayout refreshLayout;
    @BindView(R.id.header)
    TwoLevelHeader          twoLevelHeader;
    @BindView(R.id.classics)
    ClassicsHeader          classics;
    @BindView(R.id.container)
    FrameLayout             container;

    @BindView(R.id.biuForeground)
    ImageView               biuForeground;

    private ValueAnimator            timeValueAnimator;
    private ValueAnimator            timeValueAnimatorEnd;
    /**
     * Created in initHeadView and used by nearly every later method, so initHeadView must run
     * before the tab list is built or any public routing method is called.
     */
    private MainTabChangeListener    mTabChangeListener;

    /**
     * Backing list handed to the pager adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<Fragment>           mPostFragments;
    private TagGroupPostAdapter      mTahHomeAdapter;
    private MainPostViewModel        postViewModel;

    /**
     * Hint entries shown by the search flipper; index i matches flipper child i, which is how a
     * click finds the entry to search with.
     */
    private List<SearchSpecialExtra> specialExtras;

    /**
     * Set only at the end of invalidateTabLayout, so lookups by tag id do nothing until the tabs
     * have been built.
     */
    private List<TagGroup>           mListTagGroup;
    private SecondFloorMultipleListener secondFloorMultipleListener;

    /**
     * Same children as the flipper, kept in a separate list so the tab-change listener can restyle
     * them.
     */
    private List<View> viewFlipperList = new ArrayList<>();
    /**
     * Text size in sp given to the selected tab's title; the smaller size is declared alongside
     * but not used in this class.
     */
    private static final float MAX_TITLE_TEXT_SIZE = 19.0f;
    private static final float MIN_TITLE_TEXT_SIZE = 15.0f;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout must be set before anything looks up the header view, which is padded here
        // for display cutouts.
        setContentView(R.layout.frag_main_home);
        NotchUtil notchUtil = new NotchUtil(getContext());
        notchUtil.setView(headerView).builder();//兼容齐刘海
    }

    @OnClick({R.id.rlNoti, R.id.ivSort})
    void onClick(View view) {
        // Opening the message center needs a logged-in user, so a guest is sent to the login
        // screen instead.
        if (R.id.rlNoti == view.getId()) {// 去消息通知
            if (QaApplication.getUserManager().isLogin()) {
                UserMessageCenterActivity.startActivity(getActivity());
            } else {
                LoginActivity.startActivity(getActivity());
            }
        } else if (R.id.ivSort == view.getId()) {//接口tag内容点切到筛选
            UmengAgent.onEvent(getActivity(), "homeBanFilterClick");
            QyerAgent.onQyEvent("homeBanFilterClick");
            startActivity(UgcIntentHelper.getFilterTogetherIntent(getActivity(), "", null));
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // With a network both the cache and a fresh request are used; offline only one of them is,
        // as the base class decides.
        if (DeviceUtil.isNetworkEnable()) {
            launchCacheAndRefresh();
        } else {
            launchCacheOrRefresh();
        }

        doGetNewerTask();
        // Subscribing here rather than at creation means events posted before the fragment is
        // first shown are not received.
        EventBusUtils.register(this);
    }

    @Override
    protected void onFragmentVisibleChanged(boolean isVisibleToUser) {
        super.onFragmentVisibleChanged(isVisibleToUser);
        // Flipping is paused while hidden and resumed when shown; a single hint never flips,
        // matching invalidateSearchViewFlipper.
        if (viewFlipper != null && viewFlipper.getChildCount() > 1) {
            if (isVisibleToUser) {
                viewFlipper.startFlipping();
            } else {
                viewFlipper.stopFlipping();
            }
        }

        // Video playback belongs to page 0 only, so it is paused or resumed only when that page is
        // current.
        if (mViewPager != null && mViewPager.getCurrentItem() == 0) {
            if (isVisibleToUser) {
                UgcManagerHandler.onResume();
            } else {
                UgcManagerHandler.onPause();
            }
        }

        // On becoming visible, pages 1, 2 and 3 announce themselves with the event values -2, 0
        // and 1; page 0 posts nothing.
        if (mViewPager != null && isVisibleToUser) {
            if (mViewPager.getCurrentItem() == 1) {
                EventBus.getDefault().post(new PostUgcEvent(-2));
            } else if (mViewPager.getCurrentItem() == 2) {
                EventBus.getDefault().post(new PostUgcEvent(0));
            } else if (mViewPager.getCurrentItem() == 3) {
                EventBus.getDefault().post(new PostUgcEvent(1));
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Static flag read by the follow fragment; it is true only when this fragment is visible
        // and the pager shows page 0.
        MainFollowPostFragment.mIsInFront = getUserVisibleHint() && (mViewPager != null && mViewPager.getCurrentItem() == 0);
    }

    @Override
    protected void initData() {
        // Scoped to the activity, so sibling fragments of the same activity share this view model
        // instance.
        postViewModel = ViewModelProviders.of(getActivity()).get(MainPostViewModel.class);
    }

    @Override
    protected void initContentView() {
        // Views must be bound first; the head view then creates the tab-change listener that
        // initTabLayout relies on.
        ButterKnife.bind(this, getContentView());
        initHeadView();
        initSecondFloorView();
        mPostFragments = new ArrayList<>();
        mTahHomeAdapter = new TagGroupPostAdapter(getChildFragmentManager(), mPostFragments);
        mViewPager.setAdapter(mTahHomeAdapter);
        // Swiping between pages is turned off, so pages change only through tab selection and the
        // switch methods below.
        mViewPager.setScrollEnabled(false);
        // With four tabs, keeping three pages off screen keeps every child fragment alive when any
        // one is shown.
        mViewPager.setOffscreenPageLimit(3);
        // The tabs must exist before initTabLayout, because invalidateTabLayout fetches each tab
        // by index to give it a custom view.
        mTabLayout.setupWithViewPager(mViewPager);
        initTabLayout();
    }

    /**
     * 二楼刷新界面
     */
    private void initSecondFloorView() {
        twoLevelHeader.setOnTwoLevelListener(new OnTwoLevelListener() {
            @Override
            public boolean onTwoLevel(@NonNull RefreshLayout refreshLayout) {
                // Returning false from this callback keeps the header from opening the second
                // floor on its own; opening is left to the shared listener and SecondFloorManager.
                return false;
            }
        });
        // One listener drives the header, loading animation and background container together and
        // also receives the refresh fragment for the current page.
        secondFloorMultipleListener = new SecondFloorMultipleListener(getActivity(), refreshLayout, headerView,
                lottieLoadingView, twoLevelBGContainer, null, classics);
        refreshLayout.setOnMultiPurposeListener(secondFloorMultipleListener);
        refreshLayout.setHeader(classics);
        // Drag and header ratios tune how far the user must pull to refresh versus reach the
        // second floor.
        refreshLayout.setDragRate(0.7f);
        twoLevelHeader.setMaxRage(1.37f);
        twoLevelHeader.setFloorRage(1.2f);
        twoLevelHeader.setRefreshRage(0.02f);
    }

    private void initHeadView() {
        viewFlipper.setOnClickListener(v -> {// 启动搜索
            // With no hints loaded a click does nothing; otherwise flipping stops so the shown
            // hint stays put during the shared-element transition.
            if (CollectionUtil.isNotEmpty(specialExtras)) {
                viewFlipper.stopFlipping();
                QyerSearchActivity.startActivityByTransition(getActivity(), specialExtras.get(viewFlipper.getDisplayedChild()), ActivityOptions.makeSceneTransitionAnimation(getActivity(), llSeachInfo, "searchView").toBundle());
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Only page 0 is the follow list, so the static flag tracks whether it is the
                // selected page.
                MainFollowPostFragment.mIsInFront = i == 0;
                refreshLayout.setEnableRefresh(true);
                // Child pages are found by the tag the adapter uses when it adds them;
                // pull-to-refresh stays on only if that page implements MainPostOnRefresh, which
                // then becomes the refresh target.
                Fragment fragment = getChildFragmentManager().findFragmentByTag(mTahHomeAdapter.makeFragmentName(mViewPager.getId(), i));
                if (fragment instanceof MainPostOnRefresh) {
                    secondFloorMultipleListener.setRefreshFragment((MainPostOnRefresh) fragment);
                    refreshLayout.setEnableRefresh(true);
                } else {
                    refreshLayout.setEnableRefresh(false);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The listener restyles the header, sort button, search area and tab views whenever a tab
        // is selected.
        mTabChangeListener = new MainTabChangeListener(mViewPager, getActivity(), headerView, ivSort, llSeachInfo, ivSearchIcon, mTabLayout);
        mTabLayout.addOnTabSelectedListener(mTabChangeListener);//tab被点击
    }

    @Override
    protected QyerRequest<HomePost> getRequest() {
        // Requests page 1 with 30 items.
        QyerRequest<HomePost> request = QyerReqFactory.newGet(HttpApi.URL_GET_HOME_POST, HomePost.class, MainHtpUtil.getPostDataParams(1, 30, true, ""));
        // The app version is part of the cache key, so a cache written by another version is not
        // reused.
        request.setCacheKey("qyer_app-index_home1" + ApiMetadata.APP_VERSION_NAME);
        return request;
    }

    @Override
    public void doOnRetry() { //重试刷新
        launchCacheAndRefresh();
    }

    @Override
    protected boolean invalidateContent(HomePost homePost) {
        // The second floor is only offered when the newcomer task dialog is absent or not showing,
        // so the two do not compete for the screen.
        SecondFloorManager.getInstance().setAdSfBean(homePost.getAd_sf());
        SecondFloorManager.getInstance().show(refreshLayout, twoLevelHeader, secondFloorBg, secondFloorMultipleListener, classics,
                lottieLoadingView, biuForeground, (mNewerTaskDialog == null || !mNewerTaskDialog.isShowing()));
        refreshHeader(homePost);
        // Always reports the content as handled.
        return true;
    }

    /**
     * Only the search hints come from the response; tabs are fixed in initTabLayout.
     */
    public void refreshHeader(HomePost bean) {
        //启动搜索的信息
        invalidateSearchViewFlipper(bean.getSearchSpecialExtras());
    }


    private void initTabLayout() {
        // Four fixed tabs; position 0 is always the follow page whatever its tag, and position 1
        // is selected once they are built.
        List<TagGroup> listTagGroup = new ArrayList<>();
        listTagGroup.add(new TagGroup("-2", "关注", "", "0"));
        listTagGroup.add(new TagGroup("-6", "榜单", "https://ranking.example/zworldranking", "1"));
        listTagGroup.add(new TagGroup("-1", "发现", "", "0"));
        listTagGroup.add(new TagGroup("126043", "Biu伴", "", "0"));
        invalidateTagGroupRecycler(listTagGroup);
    }

    /**
     * 登录或退出后刷新关注列表
     */
    public void refreshFollowFragment() {
        // The follow fragment may not exist yet; the flipper animation is restarted after a login
        // or logout either way.
        if (mTahHomeAdapter.getFollowFragment() != null) {
            mTahHomeAdapter.getFollowFragment().refreshFollowAdapter();
        }
        viewFlipper.animate().start();
    }

    /**
     * 当前列表滚动到顶部
     */
    public void scrollToFirstPosition() {
        if (mTahHomeAdapter != null) {
            // Indicator position 0 means the follow page; every other tab scrolls the adapter's
            // post fragment instead.
            if (mTabChangeListener.getIndicatorPosition() == 0) {
                MainFollowPostFragment followFragment = mTahHomeAdapter.getFollowFragment();
                if (followFragment != null) {
                    followFragment.scroolToFirstPosition(0);
                }
            } else {
                MainPostItemFragment postItemFragment = mTahHomeAdapter.getPostFragment();
                if (postItemFragment != null) {
                    postItemFragment.scroolToFirstPosition(0);
                }
            }
        }
    }

    public void switchPostTabByPos(int positon) {//按照位置跳转
        // Negative positions are ignored; the page only changes when the position is below the
        // adapter's count.
        if (positon < 0) {
            return;
        }
        if (mTahHomeAdapter != null && positon < mTahHomeAdapter.getCount()) {
            mViewPager.setCurrentItem(positon);
        }
        mTabChangeListener.setIndicatorPosition(positon);
    }

    public void switchPostTabByTagId(String tagId) {//按照tagid跳转
        if (TextUtil.isEmpty(tagId) || mListTagGroup == null) {
            return;
        }
        // Only the first tag whose id matches is selected; if none matches, nothing changes.
        for (int i = 0; i < mListTagGroup.size(); i++) {
            if (mListTagGroup.get(i).getTag_id().equals(tagId)) {
                mViewPager.setCurrentItem(i);
                mTabChangeListener.setIndicatorPosition(i);
                return;
            }
        }
    }

    public void invalidateTagGroupRecycler(List<TagGroup> listTagGroup) {//主页所有tab页面
        if (getContext() == null || CollectionUtil.isEmpty(listTagGroup)) {
            return;
        }
        // Rebuilds all pages from scratch; a null group after index 0 stops the rebuild and
        // returns before the adapter is notified.
        mPostFragments.clear();
        TagGroup tagGroup;
        for (int i = 0; i < listTagGroup.size(); i++) {
            tagGroup = listTagGroup.get(i);
            // Index 0 always gets the follow fragment, so its tag's type flags are never checked.
            if (i == 0) {
                mPostFragments.add(MainFollowPostFragment.newInstance(getContext(), i));
            } else {
                if (tagGroup == null) {
                    return;
                }
                // Records which index is the companion page so the tab listener can treat it
                // differently.
                if (tagGroup.isTogether()) {
                    mTabChangeListener.setTogetherPosition(i);
                }//tab变化的类中，区分约伴，发帖
                // Checks run in this order, so a group matching several types gets the first, e.g.
                // a web tag is never built as an ask page.
                if (tagGroup.isJumpWebview()) {
                    mPostFragments.add(MainPostWebFragment.newInstance(getContext(), tagGroup.getUrl(), true, i));
                } else if (tagGroup.isAsk()) {// 提问（扩展方法）
                    mPostFragments.add(MainPostAskFragment.newInstance(getContext()));
                } else if (tagGroup.isTravelNote()) {// 游记（扩展方法）
                    mPostFragments.add(MainPostTravelNoteFragment.newInstance(getContext()));
                } else if (tagGroup.isHotelPackage()) {// 民宿度假村
                    mPostFragments.add(MainHotelPackageFragment.newInstance(getContext()));
                } else {
                    mPostFragments.add(MainPostItemFragment.newInstance(getContext(), tagGroup.getTag_id(), tagGroup.getTagName(), i));
                }
            }
        }
        mTahHomeAdapter.setListTagGroup(listTagGroup);
        mTahHomeAdapter.notifyDataSetChanged();
        // The indicator must be set before invalidateTabLayout, which styles the tab at that index
        // as selected; the pager then jumps to page 1 without animation.
        mTabChangeListener.setIndicatorPosition(1);
        invalidateTabLayout(listTagGroup);
        mViewPager.setCurrentItem(1, false);
    }


    /**
     * 更新tab的自定义视图
     */
    private void invalidateTabLayout(List<TagGroup> listTagGroup) {
        // Stored ids are tested with a substring check, so a tag's dot is hidden whenever its id
        // appears anywhere in this string.
        String hotTagNewIds = QaApplication.getCommonPrefs().getHotTagNewIds();
        for (int i = 0; i < listTagGroup.size(); i++) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            final TagGroup tagGroup = listTagGroup.get(i);
            if (tabAt != null) {
                View customView = ViewUtil.inflateLayout(R.layout.item_home_tablayout_taggroup);
                TextView textView = customView.findViewById(android.R.id.text1);
                View vTagDot = customView.findViewById(R.id.vTabDot);
                ImageView fivTagImage = customView.findViewById(R.id.fivLogo);
                // The dot view is tagged with the tag id so it can be matched to its tag when
                // hidden later.
                if (tagGroup.isShowDot() && !hotTagNewIds.contains(tagGroup.getTag_id())) {
                    vTagDot.setTag(tagGroup.getTag_id());
                    ViewUtil.showView(vTagDot);
                } else {
                    ViewUtil.goneView(vTagDot);
                }
                // The selected tab shows its image if it has one, otherwise a bold title at the
                // larger size; unselected tabs hide the image and keep default text styling.
                if (i == mTabChangeListener.getIndicatorPosition()) {// 选中状态
                    if (tagGroup.isHasTagImage()) {
                        ViewUtil.showView(fivTagImage);
                        ViewUtil.goneView(textView);
                    } else {
                        textView.setTextSize(MAX_TITLE_TEXT_SIZE);
                        textView.setTypeface(Typeface.DEFAULT_BOLD);// 加粗
                        ViewUtil.goneView(fivTagImage);
                        ViewUtil.showView(textView);
                    }
                } else {// 未选中状态
                    ViewUtil.goneView(fivTagImage);
                }
                // The image is loaded for every tab, even where it is hidden, so selecting a tab
                // later can show it without reloading here.
                Glide.with(getContext()).load(tagGroup.getTag_name_image()).into(fivTagImage);
                tabAt.setText(tagGroup.getTag_name());
                tabAt.setCustomView(customView);
            }
        }
        // Kept here and passed to the tab listener so both share the tag list the tabs were built
        // from.
        mListTagGroup = listTagGroup;
        mTabChangeListener.setListTagGroup(mListTagGroup);
    }

    public void invalidateSearchViewFlipper(List<SearchSpecialExtra> searchSpecialExtras) {
        // An empty or null list is replaced by one default hint, so the flipper is never left
        // empty.
        if (CollectionUtil.isEmpty(searchSpecialExtras)) {// 默认
            searchSpecialExtras = new ArrayList<>();
            SearchSpecialExtra searchSpecialExtra = new SearchSpecialExtra();
            searchSpecialExtra.setContent("这些年你住过的# 网红酒店");
            searchSpecialExtras.add(searchSpecialExtra);
        }
        // For example two hints start flipping while one stops it, since there is nothing to
        // cycle.
        if (CollectionUtil.size(searchSpecialExtras) > 1) {
            viewFlipper.startFlipping();
        } else {
            viewFlipper.stopFlipping();
        }
        specialExtras = searchSpecialExtras;
        // Old children are dropped before adding new ones, keeping flipper children, specialExtras
        // and viewFlipperList in the same order.
        viewFlipper.removeAllViews();
        viewFlipperList.clear();
        ViewUtil.showView(ivSearchIcon);
        ViewUtil.showView(viewFlipper);

        for (int i = 0; i < searchSpecialExtras.size(); i++) {
            View flipperChild = createFlipperChild(searchSpecialExtras.get(i));
            viewFlipper.addView(flipperChild);
            viewFlipperList.add(flipperChild);
        }
        mTabChangeListener.setViewFlipperList(viewFlipperList);
    }

    private View createFlipperChild(final SearchSpecialExtra searchSpecialExtra) {
        TextView textView = new TextView(getContext());
        textView.setTag("flipper");
        // One line with an end ellipsis, so long hints do not grow the search bar.
        textView.setSingleLine(true);
        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(textView.getResources().getColor(R.color.black_trans60));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        textView.setText(searchSpecialExtra.getContent());
        return textView;
    }


    /**
     * Routes a locally published post into the follow list when page 0 is selected, otherwise into
     * the post feed page.
     */
    public void doPublishSuccess(PostNoteEvent event) {
        if (event != null) {
            //判断是不是在是关注页面
            if (mTabChangeListener.getIndicatorPosition() == 0) {
                if (mTahHomeAdapter.getFollowFragment() != null) {
                    mTahHomeAdapter.getFollowFragment().doPublishLocal(event);
                }
            } else {
                if (mTahHomeAdapter.getPostFragment() != null) {
                    mTahHomeAdapter.getPostFragment().doPublishLocal(event);
                }
            }

        }
    }

    /**
     * Created lazily on first visibility and also read by invalidateContent to decide whether the
     * second floor may show.
     */
    private HomeNewerTaskDialog mNewerTaskDialog;

    private void doGetNewerTask() {
        if (mNewerTaskDialog == null) {
            mNewerTaskDialog = new HomeNewerTaskDialog(getActivity());
        }
        mNewerTaskDialog.setOnNewerTaskReadyListener(new HomeNewerTaskDialog.OnNewerTaskReadyListener() {
            @Override
            public void onNewerTaskReady() {
                // The dialog only shows if this fragment is visible when the task data arrives;
                // otherwise it is not shown for that callback.
                if (MainPostFragment2.this.getUserVisibleHint()) {//总页面可见
                    mNewerTaskDialog.show();
                }
            }

            @Override
            public void onNewerTaskClick(HomeNewerTask homeNewerTask) {
                // A guest is sent to login and the dialog stays open; a logged-in user is taken to
                // the task's link and the dialog is dismissed.
                if (!QaApplication.getUserManager().isLogin()) {
                    LoginActivity.startActivity(getActivity());
                    return;
                }
                ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), homeNewerTask.getMessioninfo().getUrl());
                if (mNewerTaskDialog.isShowing()) {
                    mNewerTaskDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only to the follow fragment; other child pages get nothing from
        // here.
        if (mTahHomeAdapter != null && mTahHomeAdapter.getFollowFragment() != null) {
            mTahHomeAdapter.getFollowFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs on the posting thread, and priority 1 puts it ahead of subscribers left at the default
     * priority 0 in the same thread mode.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    public void onPublishSuccess(PostNoteEvent event) {
        LogMgr.d("MainPostFragment", "onPublishSuccess.....");
        // Local items are inserted into the current list first; a success event then also opens
        // the new post's detail screen.
        if (event.getPostItem().isLocal()) {
            doPublishSuccess(event);
        }

        if (event.isSuccessType()) {//成功
            PostItem postItem = event.getPostItem();
            if (postItem != null && getActivity() != null) {
                getActivity().startActivity(UgcIntentHelper.getBaseIntent(getActivity(), postItem.getId(), true, null));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onNotifaction(QaNoticeEvent event) {
        // A null event counts as zero. A positive count shows the number, a negative count shows
        // only the red dot, and zero hides both.
        int noticeCount = (event == null) ? 0 : event.getNoticeCount();
        if (noticeCount > 0) {//主页图标下的数字
            ViewUtil.hideView(vTipRed);
            ViewUtil.showView(tvNotiNum);
            tvNotiNum.setText(event.getNoticeCountStr());
        } else if (noticeCount < 0) {
            ViewUtil.showView(vTipRed);
            ViewUtil.hideView(tvNotiNum);
            tvNotiNum.setText("");
        } else {
            ViewUtil.hideView(tvNotiNum);
            ViewUtil.hideView(vTipRed);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEventMainThread(LoginDoneEvent event) {
        if (event != null) {
            // Login and logout both refresh the follow list, since it depends on the current user.
            refreshFollowFragment();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        if (event != null) {
            refreshFollowFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onFragmentFirstVisible.
        EventBusUtils.unregister(this);
    }

    public static MainPostFragment2 instantiate(FragmentActivity context) {
        // Created with an empty argument bundle; the fragment reads no arguments.
        return (MainPostFragment2) Fragment.instantiate(context, MainPostFragment2.class.getName(), new Bundle());
    }
}
