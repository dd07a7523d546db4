/*
 * Drives the header area of the current user's profile screen: a collapsing app bar with a
 * pull-down footprint map, counter tickers, a new-task card, a mileage and banner area, and a view
 * pager of moment and article tabs. onCreateView must run first, because it binds every view and
 * creates the two tab fragments and the pager adapter that later calls use. The host then fills
 * the header through invalidate, or through invalidateByError when no profile is available, and
 * reacts to login changes with tabsLoginInAction, tabsLoginOutAction and initFragments. The
 * userProfile field set by invalidate is shared by the click handlers, the toolbar styling and the
 * level icons. App bar scrolling switches the toolbar between a transparent style and a white
 * style.
 */
package com.torbelio.android.jinnang.activity.user;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.adapter.ExFragmentFixedPagerAdapter;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.NotchUtil;
import com.rentalor.view.tickerview.TickerView;
import com.google.android.material.appbar.AppBarLayout;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.map.MapFootPrintActivity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.activity.setting.SettingActivity;
import com.torbelio.android.jinnang.activity.user.center.UserArticleFragment;
import com.torbelio.android.jinnang.activity.user.follow.FollowFriendsActivity;
import com.torbelio.android.jinnang.activity.user.message.UserMessageCenterActivity;
import com.torbelio.android.jinnang.activity.user.message.UserMessageCommentsLikesActivity;
import com.torbelio.android.jinnang.activity.webview.SubjectDetailActivity;
import com.torbelio.android.jinnang.bean.config.FliggyConfig;
import com.torbelio.android.jinnang.bean.main.HomeNewerTask;
import com.torbelio.android.jinnang.bean.user.QFLevelBean;
import com.torbelio.android.jinnang.bean.user.UserFliggyBean;
import com.torbelio.android.jinnang.bean.user.UserProfile;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.MainHtpUtil;
import com.torbelio.android.jinnang.manager.user.User;
import com.torbelio.android.jinnang.prefs.CommonMMKV;
import com.torbelio.android.jinnang.qrcode.CaptureActivity;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.IconListAutoChangeUtil;
import com.torbelio.android.jinnang.utils.QaFontsUtil;
import com.torbelio.android.jinnang.utils.QaTextSpanUtil;
import com.torbelio.android.jinnang.view.CenterAlignImageSpan;
import com.torbelio.android.jinnang.view.NewTaskProgressBar;
import com.torbelio.android.jinnang.view.onway.AutoChangeLineViewGroup;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.lib.view.tablayout.TabLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Listens to its own app bar's vertical offset so the toolbar style can follow how far the header
 * has collapsed.
 */
public class UserDetailCoverHeaderWidget extends ExLayoutWidget implements AppBarLayout.OnOffsetChangedListener {

    private View                         mContentView;
    @BindView(R.id.refreshLayout)
    RefreshLayout                        refreshLayout;
    @BindView(R.id.appbar)
    AppBarLayout                         mAppbar;
    @BindView(R.id.toolbar)
    Toolbar                              mToolbar;
    @BindView(R.id.tab_layout)
    TabLayout                            mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager                            viewPager;
    @BindView(R.id.ivUserDetailSetting)
    ImageView                            ivUserDetailSetting;
    @BindView(R.id.header)
    LinearLayout                         mHeaderView;

    @BindView(R.id.vMap)
    FrameLayout                          mapHeader;
    @BindView(R.id.tvUserNameToolbar)
    TextView                             mTvTitle;
    @BindView(R.id.sdv_photo)
    FrescoImageView                      sdvPhoto;
    @BindView(R.id.tv_username)
    TextView                             tvUsername;
    @BindView(R.id.autoVUserQFLevelDiv)
    AutoChangeLineViewGroup              mAutoVUserQFLevelDiv;
    @BindView(R.id.sdv_fliggy_banner)
    FrescoImageView                      sdvFliggyBanner;
    @BindView(R.id.ivScan)
    ImageView                            ivScan;
    @BindView(R.id.editUserName)
    ImageView                            vEditUserName;
    @BindView(R.id.llMileageDiv)
    LinearLayout                         llMileageDiv;
    @BindView(R.id.sdvAvatarCover)
    FrescoImageView                      sdvAvatarCover;

    @BindView(R.id.tvSplite)
    TextView                             tvSplite;
    @BindView(R.id.vFootTipRed)
    View                                 vFootTipRed;
    @BindView(R.id.tvSpecialDescription)
    TextView                             tvSpecialDescription;
    @BindView(R.id.vTipRed)
    View                                 vTipRed;
    @BindView(R.id.vFootPrint1)
    View                                 vFootPrint1;
    @BindView(R.id.tvBiuTogether)
    TextView                             tvBiuTogether;
    @BindView(R.id.tvCoupon)
    TextView                             tvCoupon;
    @BindView(R.id.tvMileage)
    TextView                             tvMileage;
    @BindView(R.id.tickerMileage)
    TickerView                           tickerMileage;
    @BindView(R.id.llFootprint)
    LinearLayout                         llFootprint;
    @BindView(R.id.tickerFootPrint)
    TickerView                           tickerFootprint;
    @BindView(R.id.tickerFootPrint1)
    TickerView                           tickerFootprint1;

    // new task
    @BindView(R.id.fl_new_task)
    FrameLayout                          flNewTask;
    @BindView(R.id.new_task_background)
    FrescoImageView                      newTaskBackground;
    @BindView(R.id.new_task_title)
    TextView                             newTaskTitle;
    @BindView(R.id.new_task_quantity)
    TextView                             newTaskQuantity;
    @BindView(R.id.new_task_progress)
    NewTaskProgressBar                   newTaskBar;
    @BindView(R.id.new_task_progress_curr)
    TextView                             currStep;
    /**
     * Holds the last progress animation started for the new-task bar; a new animator replaces it
     * whenever the current step changes.
     */
    ObjectAnimator                       animator;

    @BindView(R.id.gl_bottom_bar)
    ConstraintLayout                     gridLayout;

    private FragmentManager              fragmentManager;
    private UserProfile                  userProfile;
    @BindView(R.id.ic_notifications)
    ImageView                            icNotifications;
    /**
     * Both tab fragments are created once in onCreateView for the logged-in user id; later login
     * changes refresh them through updateAdapter or clearAdapter rather than recreating them.
     */
    private UserProfileMomentRvFragment  biuFragment;
    private UserArticleFragment          userArticleFragment;
    /**
     * Current pager pages: the moment fragment alone, or the moment and article fragments.
     * initFragments replaces this list with a new one when the tab layout has to change, and
     * checks it for emptiness to decide whether to rebuild.
     */
    private List<Fragment>               fragments;

    /**
     * Stays null until invalidate receives a profile whose countries_all is not "0", so every
     * lifecycle forward and map refresh checks for null first.
     */
    UserMapBoxHeaderWidget               mapViewWidget;

    /**
     * Pager adapter created in onCreateView from the FragmentManager passed in args[0];
     * initFragments feeds it the page list.
     */
    private UserTabAdapter               adapter;

    @BindView(R.id.headerDiv)
    LinearLayout headerDiv;

    /**
     * 初始化滑动距离
     */
    private int mOffset  = 0;
    /**
     * 初始化滑动距离
     */
    private int mScrollY = 0;


    /**
     * The manager is only stored here; the pager adapter is built from the first onCreateView
     * argument instead.
     */
    public UserDetailCoverHeaderWidget(Activity activity, FragmentManager manager) {
        super(activity, manager);
        this.fragmentManager = manager;
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        // Inflated with no parent, so the returned view is attached wherever the widget host
        // places it.
        mContentView = activity.getLayoutInflater().inflate(R.layout.fragment_user_center2, null);
        // Binding must come before any field access below, since all @BindView fields are null
        // until this call.
        ButterKnife.bind(this, mContentView);
        mAppbar.addOnOffsetChangedListener(this);
        new NotchUtil(activity).setView(mToolbar).builder();
        fragments = new ArrayList<>();
        initTabLayout();
        // Assumes the first extra argument is a FragmentManager; any other type throws
        // ClassCastException here.
        adapter = new UserTabAdapter((FragmentManager) args[0]);
        viewPager.setAdapter(adapter);
        // Both fragments are built for the user id known at view creation time; a later login
        // passes the new id through updateAdapter.
        biuFragment = (UserProfileMomentRvFragment) UserProfileMomentRvFragment.newInstance(getActivity(), QaApplication.getUserManager().getUserId(), 1);
        userArticleFragment = (UserArticleFragment) UserArticleFragment.newInstance(getActivity(), QaApplication.getUserManager().getUserId());

        // Every counter ticker gets the same numeric typeface from QaFontsUtil, so digits line up
        // while they animate.
        tickerFollow.setTypeface(QaFontsUtil.getInstance(getActivity()).getDinTypeface());
        tickerFans.setTypeface(QaFontsUtil.getInstance(getActivity()).getDinTypeface());
        tickerZanNum.setTypeface(QaFontsUtil.getInstance(getActivity()).getDinTypeface());
        tickerFootprint.setTypeface(QaFontsUtil.getInstance(getActivity()).getDinTypeface());
        tickerFootprint1.setTypeface(QaFontsUtil.getInstance(getActivity()).getDinTypeface());
        tickerMileage.setTypeface(QaFontsUtil.getInstance(getActivity()).getDinTypeface());

        // Tapping the toolbar title opens the footprint map only when the title shows the
        // footprint summary. Once the bar has collapsed, the title holds the username, and the
        // equality check below turns the tap into a no-op.
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = mTvTitle.getText().toString();
                if (QyerUserManager.getInstance(getActivity()).isLogin() && userProfile != null && TextUtil.isNotEmpty(title) && !title.equalsIgnoreCase(userProfile.getUsername())) {
                    UmengAgent.onEvent(getActivity(), "MyTravelMap");
                    MapFootPrintActivity.startActivity(getActivity(), userProfile);
                }
            }
        });
        // Pull-down on this layout opens the footprint map instead of reloading data; the refresh
        // indicator is just closed after a short delay.
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Ends the refresh animation after 300 ms whether or not the map is opened below.
                refreshLayout.finishRefresh(300);
                if (QyerUserManager.getInstance(getActivity()).isLogin() && userProfile != null) {
                    UmengAgent.onEvent(getActivity(), "MyTravelMap");
                    // Custom scale animations make the map activity appear to grow out of the
                    // header.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(getActivity(), R.anim.anim_scale_map_enter, R.anim.anim_scale_map_exit);
                    Intent intent = new Intent(getActivity(), MapFootPrintActivity.class);
                    intent.putExtra("userProfile", userProfile);
                    if (userProfile != null) {
                        intent.putExtra("id", userProfile.getUser_id());
                    }
                    ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
                }

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more has nothing to fetch here; it only closes the indicator after 2000 ms.
                refreshLayout.finishLoadMore(2000);
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // The map moves at half the drag distance for a parallax effect. For example, with
                // offset 200 and mScrollY at 0 the map shifts down 100 px. mScrollY is only ever
                // its initial 0 in this class, so the translation is simply half the drag.
                mOffset = offset / 2;
                mapHeader.setTranslationY(mOffset - mScrollY);
            }
        });
        return mContentView;
    }

    /**
     * onStart, onResume, onPause, onStop and onDestroy all forward to the map widget when it
     * exists. A map created after onStart gets its start call from invalidate instead.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mapViewWidget != null) {
            mapViewWidget.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapViewWidget != null) {
            mapViewWidget.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapViewWidget != null) {
            mapViewWidget.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapViewWidget != null) {
            mapViewWidget.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapViewWidget != null) {
            mapViewWidget.onDestroy();
        }
    }



    public TextView getTvFavorites() {
        return tvFavorites;
    }

    @BindView(R.id.tvFavorites)
    TextView tvFavorites;
    @BindView(R.id.tvOrder)
    TextView tvOrder;
    @BindView(R.id.tvNotiNum)
    TextView tvNotiNum;

    @BindView(R.id.tickerFollow)
    TickerView tickerFollow;
    @BindView(R.id.tvAsk)
    TextView tvAsk;
    @BindView(R.id.tickerFans)
    TickerView tickerFans;
    @BindView(R.id.tickerZanNum)
    TickerView tickerZanNum;

    /**
     * Last total and current step applied to the new-task bar, starting at 0. They let repeated
     * responses with the same numbers skip resetting the bar and replaying the animation.
     */
    int maxProgress = 0;
    int curProgress = 0;

    /**
     * Fetches new-task data and either fills and shows the task card or hides it. In both cases
     * the bottom grid's top margin is set to suit: 0 when the card is shown, 4 dp when it is
     * hidden or the request fails. Views are touched from the subscriber, so this must be called
     * after onCreateView.
     */
    public void requestForNewerTask() {
        QyerRequest request = QyerReqFactory.newGet(HttpApi.GET_UGC_NEWER_TASK, HomeNewerTask.class, MainHtpUtil.getNewerTask());
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<HomeNewerTask>() {
            @Override
            public void call(HomeNewerTask homeNewerTask) {
                // A null response leaves the card and margins exactly as they were.
                if (homeNewerTask == null) return;

                //发送冒泡信息事件
                EventBus.getDefault().post(homeNewerTask.getBubbleinfo());

                //显示新手任务
                if (homeNewerTask.isShowMession()) {
                    ViewUtil.showView(flNewTask);
                    // The grid sits right under the task card when the card is visible, so its top
                    // margin is removed.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridLayout.getLayoutParams();
                    lp.setMargins(0, 0, 0, 0);
                    gridLayout.setLayoutParams(lp);
                    newTaskTitle.setText(homeNewerTask.getMessioninfo().getTitle());

                    // The tag remembers the last bar image URL, so the background is only reloaded
                    // when the server sends a different URL.
                    Object tag = newTaskBackground.getTag();
                    if (tag == null || !TextUtils.equals(homeNewerTask.getMessioninfo().getBar(), tag.toString())) {
                        newTaskBackground.setImageUri("", homeNewerTask.getMessioninfo().getBar(), newTaskBackground.getWidth(), newTaskBackground.getHeight());
                        newTaskBackground.setTag(homeNewerTask.getMessioninfo().getBar());
                    }

                    // The reward quantity is shown only to logged-in users, and only when it is
                    // non-empty; logged-out users get empty text.
                    if (QaApplication.getUserManager().isLogin()) {
                        String qutaityString = homeNewerTask.getMessioninfo().getQuantity();
                        if (TextUtil.isNotEmpty(qutaityString)) {
                            newTaskQuantity.setText(QaTextSpanUtil.getMoneyWhilte(getActivity(),qutaityString));
                        }
                    } else {
                        newTaskQuantity.setText("");
                    }
                    // Step text such as "2/5" is built from the current and total steps and drawn
                    // at size 18 by getDingFontNum.
                    String temp = homeNewerTask.getMessioninfo().getCurr_step() + "/" + homeNewerTask.getMessioninfo().getTotal_step();
                    currStep.setText(QaTextSpanUtil.getDingFontNum(getActivity(),temp,18));
                    // Login is checked on click rather than at bind time, so a user who logs in
                    // later goes straight to the task page.
                    flNewTask.setOnClickListener(view -> {
                        if (QaApplication.getUserManager().isLogin()) {
                            UmengAgent.onEvent(getActivity(), "myTaskClick");
                            SubjectDetailActivity.startActivity(getActivity(), homeNewerTask.getMessioninfo().getUrl());
                        } else {
                            LoginActivity.startActivity(getActivity());
                        }
                    });


                    // Steps arrive as strings and are parsed to int. The bar is scaled by 100 per
                    // step for smooth animation; for example, total 5 gives max 500 and 5
                    // segments, and current 2 animates progress from 0 to 200 over 500 ms.
                    int newMaxProgress = Integer.parseInt(homeNewerTask.getMessioninfo().getTotal_step());
                    int newCurProgress = Integer.parseInt(homeNewerTask.getMessioninfo().getCurr_step());
                    // Max and segment count are reset only when the total changes from the cached
                    // value.
                    if (maxProgress != newMaxProgress) {
                        maxProgress = newMaxProgress;
                        newTaskBar.setMax(maxProgress * 100);
                        newTaskBar.setSegment(maxProgress);
                    }
                    // The animation always starts from 0, not from the previous value, and runs
                    // only when the step count differs from the cache. A first response with
                    // current step 0 matches the initial cache, so no animation runs.
                    if (curProgress != newCurProgress) {
                        curProgress = newCurProgress;
                        animator = ObjectAnimator.ofInt(newTaskBar, "progress", 0, curProgress * 100);
                        // 设置动画的播放速率（非线性）
                        animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        // 设置动画的播放时间
                        animator.setDuration(500);
                        // 启动动画
                        animator.start();
                    }
                } else {
                    // Hidden card: the grid gets a 4 dp top margin so it does not sit flush
                    // against the section above.
                    ViewUtil.goneView(flNewTask);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridLayout.getLayoutParams();
                    lp.setMargins(0, DensityUtil.dip2px(4), 0, 0);
                    gridLayout.setLayoutParams(lp);
                }
            }
        }, new JoyErrorAction() {
            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
                // On failure the card is hidden and the margin restored, the same as the not-shown
                // branch, after the base error action has run.
                ViewUtil.goneView(flNewTask);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridLayout.getLayoutParams();
                lp.setMargins(0, DensityUtil.dip2px(4), 0, 0);
                gridLayout.setLayoutParams(lp);
            }
        });
    }

    /**
     * Colors the selected tab green and unselected tab text half-transparent black, then ties the
     * tabs to the pager.
     */
    private void initTabLayout() {
        mTabLayout.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.green));
        mTabLayout.setTabTextColors(getActivity().getResources().getColor(R.color.black_trans50), getActivity().getResources().getColor(R.color.black));
        mTabLayout.setupWithViewPager(viewPager);
    }


    /**
     * Main entry for new profile data. It creates the map if needed, stores the profile, then
     * refreshes the header, the counters and the tabs in that order.
     */
    public void invalidate(UserProfile userprofile, boolean isVisibaleTab) {

        // A null profile or a countries_all of "0" shows the empty-map background instead of
        // creating a map.
        if (userprofile != null && !userprofile.getCountries_all().equalsIgnoreCase("0")) {
            if (mapViewWidget == null) {
                mapViewWidget = new UserMapBoxHeaderWidget(getActivity(), QaApplication.getUserManager().getUserId());
                mapHeader.addView(mapViewWidget.getContentView());
                // The map is created at most once; starting it here covers the case where the
                // host's onStart has already passed.
                mapViewWidget.onStart();
            }
        } else {
            mapHeader.setBackgroundResource(R.drawable.bg_map_empty);
        }

        // The field must be set before the two calls below, because invalidateUserSelf and
        // invalidateUserQFLevel read this.userProfile rather than the parameter.
        this.userProfile = userprofile;
        invalidateUserSelf(userprofile);
        lazyLoad(userprofile);
        initFragments(isVisibaleTab);
    }

    /**
     * Reloads map data for the current user id; it does nothing until the map widget exists.
     */
    public void invalidateMap() {
        if (mapViewWidget != null) {
            mapViewWidget.invaliteData(QaApplication.getUserManager().getUserId());
        }
    }

    /**
     * Restores the logged-in header: the map becomes visible, the footprint strip goes back to 150
     * dp, and the moment tab and map reload for the new user id.
     */
    public void tabsLoginInAction() {
        if (mapHeader.getVisibility() != View.VISIBLE) {
            mapHeader.setVisibility(View.VISIBLE);
        }
        // 150 dp is the footprint strip height used throughout the logged-in layout; 90 dp is used
        // when logged out.
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) vFootPrint1.getLayoutParams();
        layoutParam.height = DensityUtil.dip2px(150);
        vFootPrint1.setLayoutParams(layoutParam);
        biuFragment.updateAdapter(QaApplication.getUserManager().getUserId());
        if (mapViewWidget != null) {
            mapViewWidget.invaliteData(QaApplication.getUserManager().getUserId());
        }
    }

    public void tabsLoginOutAction() {
        if (mapHeader.getVisibility() == View.VISIBLE) {
            // INVISIBLE rather than GONE keeps the map's space, so the header height does not jump
            // on logout.
            mapHeader.setVisibility(View.INVISIBLE);
        }
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) vFootPrint1.getLayoutParams();
        layoutParam.height = DensityUtil.dip2px(90);
        vFootPrint1.setLayoutParams(layoutParam);

        // 取消登录后 title 不显示计数
        mTvTitle.setText("");
        mTvTitle.setVisibility(View.GONE);
        // Clearing either fragment's adapter can throw, for example if the fragment is not ready
        // yet; the exception is only logged, so logout continues.
        try {
            biuFragment.clearAdapter();
            userArticleFragment.clearAdapter();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 第一次请求或者登录状态改变 刷新tab
     */
    public void initFragments(boolean isVisibaleTab) {
        //如果之前有userArticleFragment，而当前不可见，则清空fragments
        if (hasAddThread && !isVisibaleTab && fragments != null && fragments.size() != 0) {
            // Switching from two tabs to one: a fresh empty list forces the rebuild below, and
            // isInit marks it as a rebuild.
            fragments = new ArrayList<>();
            isInit = true;
        }

        //之前不可见，而现在可见，则清空fragments，并且增加第二个fragment
        if (!hasAddThread && isVisibaleTab) {
            // Switching from one tab, or from nothing, to two tabs also forces a rebuild. On the
            // very first call with a visible tab this path runs too, so the article tab loads its
            // data.
            fragments = new ArrayList<>();
            isInit = true;
        }

        // A non-empty list means the current layout already matches, so the pager is left alone.
        if (fragments.size() != 0) {
            return;
        }

        // The moment fragment is always page 0; the article fragment is added as page 1 only when
        // the tab is visible, and hasAddThread records which layout was built.
        fragments.add(biuFragment);
        if (isVisibaleTab) {
            mTabLayout.setVisibility(View.VISIBLE);
            fragments.add(userArticleFragment);
            hasAddThread = true;
        } else {
            mTabLayout.setVisibility(View.GONE);
            hasAddThread = false;
        }
        // Keeping every page offscreen (1 or 2) stops the pager from destroying the other tab
        // while it is not shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        adapter.setFragments(fragments);
        adapter.notifyDataSetChanged();

        // Article data is loaded only after a rebuild that added the article tab, and isInit is
        // then cleared so the load is not repeated.
        if (isInit && hasAddThread) {
            userArticleFragment.updateAdapter(QaApplication.getUserManager().getUserId());
            isInit = false;
        }
    }

    /**
     * Set when initFragments has just reset the page list; consumed once the article fragment has
     * been told to load.
     */
    boolean isInit = false;
    /**
     * True while the pager holds the two-page layout with the article tab.
     */
    boolean hasAddThread = false;


    /**
     * Fallback when the profile could not be loaded. With no user, the logged-out header and
     * zeroed counters are shown; otherwise the locally known avatar and name are shown and the
     * avatar pendant is cleared.
     */
    public void invalidateByError(User user) {
        if (user == null) {
            UnLoginStatus();
            lazyLoad(null);
        } else {
            sdvPhoto.setImageURI(user.getAvatar());
            tvUsername.setText(user.getUserName());
            sdvAvatarCover.setImageURI("");
        }
    }

    /**
     * Fills the expanded-header title, map area, avatar, pendant and name for a profile; null
     * falls back to the logged-out layout.
     */
    private void invalidateUserSelf(UserProfile userprofile) {
        if (userprofile != null) {
            // Pending footprints take priority over the country summary. For example, 2 countries
            // and 3 cities to do gives "5个足迹待补充" with a red dot in the leading spaces.
            if (userprofile.getCountries_todo() + userprofile.getCities_todo() > 0) {
                ViewUtil.showView(mTvTitle);
                String headerTxt = "      " + (userProfile.getCountries_todo() + userProfile.getCities_todo()) + "个足迹待补充     ";
                SpannableString spannableString = new SpannableString(headerTxt);
                Drawable drawable = mTvTitle.getResources().getDrawable(R.drawable.ic_red_oval);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                CenterAlignImageSpan span1 = new CenterAlignImageSpan(drawable);
                // Characters 3 to 4 are among the six leading spaces, so one space is drawn as the
                // red oval, centred by CenterAlignImageSpan.
                spannableString.setSpan(span1, 3, 4, 1);
                mTvTitle.setText(spannableString);
                mTvTitle.setBackgroundResource(R.drawable.shape_bg_corner_stroke_white_solid_transparent);


                ViewUtil.showView(vFootTipRed);
            } else {
                ViewUtil.showView(mTvTitle);
                ViewUtil.goneView(vFootTipRed);
                // getCountries is compared as a string, and "0" chooses the no-footprints text.
                if (userprofile.getCountries().equalsIgnoreCase("0")) {
                    mTvTitle.setText("  还未记录足迹  ");
                } else {
                    mTvTitle.setText("  足迹遍布" + userprofile.getCountries() + "个国家  ");
                }
                mTvTitle.setBackgroundResource(R.drawable.shape_bg_corner_stroke_white_solid_transparent);
            }
            // A logged-in profile always restores the 150 dp footprint strip and a visible map
            // area, undoing the logged-out state.
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) vFootPrint1.getLayoutParams();
            layoutParam.height = DensityUtil.dip2px(150);
            vFootPrint1.setLayoutParams(layoutParam);
            mapHeader.setVisibility(View.VISIBLE);

            // When the avatar has an overlay, the edit-name icon is hidden but still takes up
            // space, and tapping the avatar opens the editor (see onClick).
            if (userprofile.getOverlay() != null) {
                ViewUtil.hideView(vEditUserName);
            } else {
                ViewUtil.showView(vEditUserName);
            }
            sdvPhoto.setImageURI(userprofile.getAvatar());
            sdvPhoto.getHierarchy().setOverlayImage(userprofile.getOverlay());
            sdvAvatarCover.setImageURI(userprofile.getAvatar_pendant());
            setUsernameAndGender(userprofile);
        } else {
            UnLoginStatus();
        }
    }

    /**
     * Applies the logged-out header: the title, edit icon and red dot are removed, the 90 dp strip
     * and top padding are used, and the avatar and pendant are cleared.
     */
    private void UnLoginStatus() {
        ViewUtil.goneView(mTvTitle);
        ViewUtil.goneView(vEditUserName);
        ViewUtil.goneView(vFootTipRed);
        // 90 dp matches the padding used when no level icons are shown, since the level row is
        // hidden just below.
        headerDiv.setPadding(0,DensityUtil.dip2px(90),0,0);
        ViewUtil.goneView(mAutoVUserQFLevelDiv);
        // With the mileage feature enabled, logged-out users still see the mileage block at zero
        // and the configured banner.
        if (CommonMMKV.getInstance(getActivity()).getFliggyEnableConfig()) {
            invalidateFliggyBannerMileage(null);
        }
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) vFootPrint1.getLayoutParams();
        layoutParam.height = DensityUtil.dip2px(90);
        vFootPrint1.setLayoutParams(layoutParam);
        tvUsername.setText("登录获取更多体验");
        sdvPhoto.setImageURI("");
        sdvAvatarCover.setImageURI("");
    }

    /**
     * 设置粉丝、足迹等数据
     */
    public void lazyLoad(UserProfile userprofile) {
        // Counters come straight from the profile strings; without a profile every ticker,
        // including mileage, is reset to "0".
        if (userprofile != null) {
            tickerFollow.setText(userprofile.getFollow());
            tickerFans.setText(userprofile.getFans());
            tickerZanNum.setText(userprofile.getStaticdata());
            invalidateUserQFLevel();
            if (CommonMMKV.getInstance(getActivity()).getFliggyEnableConfig() && userprofile.getFz_info() != null) {
                invalidateFliggyBannerMileage(userprofile.getFz_info());
            } else {
                ViewUtil.goneView(sdvFliggyBanner);
                ViewUtil.goneView(llMileageDiv);
                // The country ticker and separator are hidden when the visited count equals
                // countries_all. For example, "3" and "3" hides them, while "3" and "5" shows
                // both.
                if (TextUtil.isNotEmpty(userprofile.getCountries()) && userprofile.getCountries().equals(userprofile.getCountries_all())) {
                    ViewUtil.goneView(tickerFootprint1);
                    ViewUtil.goneView(tvSplite);
                } else {
                    ViewUtil.showView(tickerFootprint1);
                    ViewUtil.showView(tvSplite);
                }

                tickerFootprint.setText(userprofile.getCities());
                tickerFootprint1.setText(userprofile.getCountries());

            }
        } else {
            tickerFollow.setText("0");
            tickerFans.setText("0");
            tickerZanNum.setText("0");
            tickerFootprint.setText("0");
            tickerFootprint1.setText("0");
            tickerMileage.setText("0");

        }

    }

    /**
     * Replaces the footprint block with the mileage block, choosing the figure and style from the
     * bean. Null shows 0 in gold, an activated bean shows fz_mileages in gold, and any other bean
     * shows qyfz_mileages in grey with the not-activated label.
     */
    private void invalidateFliggyBannerMileage(UserFliggyBean userFliggyBean) {
        ViewUtil.goneView(llFootprint);
        if (userFliggyBean == null) {
            ViewUtil.showView(llMileageDiv);
            tickerMileage.setText("0");
            tickerMileage.setTextColor(getActivity().getResources().getColor(R.color.gold_e9c097));

            tvMileage.setText(R.string.mileage);
        } else if (userFliggyBean.isActivated()) {

            ViewUtil.goneView(llFootprint);
            ViewUtil.showView(llMileageDiv);
            tickerMileage.setText(userFliggyBean.getFz_mileages());
            tickerMileage.setTextColor(getActivity().getResources().getColor(R.color.gold_e9c097));

            tvMileage.setText(R.string.mileage);
        } else {

            ViewUtil.goneView(llFootprint);
            ViewUtil.showView(llMileageDiv);
            tickerMileage.setText(userFliggyBean.getQyfz_mileages());
            tickerMileage.setTextColor(getActivity().getResources().getColor(R.color.black_trans30));

            tvMileage.setText(R.string.un_activate_mileage);
        }

        // The banner follows the same split: with no bean it uses the cached config banner, with a
        // bean it needs isShowActbanner and a banner object, and otherwise it is removed.
        if (userFliggyBean == null && CommonMMKV.getInstance(getActivity()).getFliggyConfig() != null && CommonMMKV.getInstance(getActivity()).getFliggyConfig().getActbanner() != null) {
            sdvFliggyBanner.setImageURI(CommonMMKV.getInstance(getActivity()).getFliggyConfig().getActbanner().getCover());
            ViewUtil.showView(sdvFliggyBanner);
        } else if (userFliggyBean != null && userFliggyBean.isShowActbanner() && userFliggyBean.getActbanner() != null) {
            sdvFliggyBanner.setImageURI(userFliggyBean.getActbanner().getCover());
            ViewUtil.showView(sdvFliggyBanner);
        } else {
            ViewUtil.goneView(sdvFliggyBanner);
        }
    }

    /**
     * Reads the userProfile field, not a parameter, so it needs that field set first, as
     * invalidate does.
     */
    private void invalidateUserQFLevel() {
        if (userProfile.getFz_info() != null && CollectionUtil.isNotEmpty(userProfile.getFz_info().getLevel_icon_info())) {
            // Level icons need extra room: the header gets 110 dp top padding with icons and 90 dp
            // without.
            headerDiv.setPadding(0,DensityUtil.dip2px(110),0,0);
            ViewUtil.showView(mAutoVUserQFLevelDiv);
            IconListAutoChangeUtil.invalidateAutoViewList(getActivity(), mAutoVUserQFLevelDiv, userProfile.getFz_info().getLevel_icon_info(), ViewGroup.LayoutParams.WRAP_CONTENT, new IconListAutoChangeUtil.AutoViewEntityClickListener<QFLevelBean>() {

                @Override
                public void callbackEntryOnClick(ViewGroup iconListDiv, View view, QFLevelBean data) {
                    // Each level icon opens its own level_url through ActivityUrlUtil2.
                    ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), data.getLevel_url());
                }
            });
        } else {
            headerDiv.setPadding(0,DensityUtil.dip2px(90),0,0);
            ViewUtil.goneView(mAutoVUserQFLevelDiv);
        }
    }


    private void setUsernameAndGender(UserProfile mUserProfile) {
        tvUsername.setText(mUserProfile.getUsername());
    }


    public void invalidateAavatar(String avatar) {
        sdvPhoto.setImageURI(avatar);
    }


    /**
     * Single handler for all listed header views, bound by ButterKnife; each view id is routed by
     * the switch below.
     */
    @OnClick({R.id.vMap, R.id.vFootPrint1, R.id.llFans, R.id.vFootPrint2, R.id.rl_content, R.id.llMileageDiv, R.id.tvBiuTogether, R.id.editUserName, R.id.ivScan, R.id.tvOrder, R.id.sdv_fliggy_banner, R.id.ivUserDetailSetting, R.id.sdv_photo, R.id.llZan, R.id.rlNoti, R.id.tvCoupon, R.id.llFootprint, R.id.llFollow, R.id.tvFavorites, R.id.tvAsk, R.id.tvSpecialDescription})
    public void onClick(View view) {
        // Every view except the banner, scan and settings requires login; a logged-out tap opens
        // login and stops here.
        if (R.id.sdv_fliggy_banner != view.getId() && R.id.ivScan != view.getId() && R.id.ivUserDetailSetting != view.getId()) {
            if (!QaApplication.getUserManager().isLogin()) {
                LoginActivity.startActivity(getActivity());
                return;
            }
        }
        switch (view.getId()) {
            case R.id.llFans: {
                UmengAgent.onEvent(getActivity(), "MyFans");
                QyerAgent.onQyEvent("MyFans");
                UserFriendsActivity.startActivityByUserSelf(getActivity(), QaApplication.getUserManager().getUserId(), true, userProfile != null ? userProfile.getFollow() : "0");
            }
            break;
            case R.id.llFollow: {
                //好友
                UmengAgent.onEvent(getActivity(), "MyLikenfave");
                QyerAgent.onQyEvent("MyLikenfave");
                // A non-empty, non-zero follow count opens the user's friend list; otherwise the
                // recommended-people page opens.
                if (userProfile != null && !TextUtil.isEmpty(userProfile.getFollow()) && !TextUtil.isZero(userProfile.getFollow())) {
                    UserFriendsActivity.startActivityByUserSelf(getActivity(), QaApplication.getUserManager().getUserId(), false, userProfile.getFollow());
                } else {
                    //跳转到推荐达人页面
                    FollowFriendsActivity.startActivity(getActivity());
                }
            }
            break;
            case R.id.rl_content: {
                //个人资料
                UmengAgent.onEvent(getActivity(), "MyProfile");
                QyerAgent.onQyEvent("MyProfile");
                UserProfileActivity.startActivity(getActivity(), QaApplication.getUserManager().getUserId());
            }
            break;
            case R.id.rlNoti: {
                //消息
                UserMessageCenterActivity.startActivity(getActivity());
                UmengAgent.onEvent(getActivity(), "Myinform");
                QyerAgent.onQyEvent("Myinform");
            }
            break;
            case R.id.sdv_photo: {
                UmengAgent.onEvent(getActivity(), "MyAvatar");
                QyerAgent.onQyEvent("MyAvatar");
                // An avatar with an overlay opens the profile editor instead of the profile page.
                if (userProfile != null && userProfile.getOverlay() != null) {
                    EditeUserInforActivity.startActivity(getActivity());
                } else {
                    if (QaApplication.getUserManager() != null) {
                        UserProfileActivity.startActivity(getActivity(), QaApplication.getUserManager().getUserId());
                    }
                }
            }
            break;
            case R.id.ivUserDetailSetting:
                //设置
                UmengAgent.onEvent(getActivity(), "MySetting");
                QyerAgent.onQyEvent("MySetting");
                SettingActivity.startActivity(getActivity());
                break;
            case R.id.editUserName:
                UmengAgent.onEvent(getActivity(), "MyEditprofile");
                EditeUserInforActivity.startActivity(getActivity());
                break;
            case R.id.ivScan:
                UmengAgent.onEvent(getActivity(), "my_scan");
                CaptureActivity.startActivity(getActivity());
                break;
            // These footprint, map and shortcut views are not handled here; the view is handed to
            // callbackWidgetViewClickListener from ExLayoutWidget.
            case R.id.llFootprint:
            case R.id.vMap:
            case R.id.vFootPrint1:
            case R.id.vFootPrint2:
            case R.id.tvBiuTogether:
            case R.id.tvAsk:
            case R.id.tvCoupon:
            case R.id.tvSpecialDescription:
                callbackWidgetViewClickListener(view);
                break;
            case R.id.llZan:
                UserMessageCommentsLikesActivity.startActivityForResult(getActivity(), 1, 1);
                break;
            case R.id.sdv_fliggy_banner:
                //右下banner
                if (QaApplication.getUserManager().isLoginOut() || userProfile == null || userProfile.getFz_info() == null) {//没登录也能点击
                    FliggyConfig fliggyConfig = CommonMMKV.getInstance(getActivity()).getFliggyConfig();
                    if (fliggyConfig != null && fliggyConfig.getActbanner() != null) {
                        ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), fliggyConfig.getActbanner().getUrl());
                    } else {
                        LoginActivity.startActivity(getActivity());
                    }
                } else {
                    ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), userProfile.getFz_info().getActbanner().getUrl());
                }
                break;
            case R.id.llMileageDiv:
                // Opens the mileage page from the profile's fz_info; only a null profile is
                // guarded here.
                if (userProfile != null) {
                    ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), userProfile.getFz_info().getQyfz_mileages_url());
                }
                break;
            case R.id.tvFavorites:
                UserCollectionFolderActivity.startActivity(getActivity());
                UmengAgent.onEvent(getActivity(), "MyFavorite");
                QyerAgent.onQyEvent("MyFavorite");
                break;
            case R.id.tvOrder:
                UserOrderActivity.startActivity(getActivity());
                UmengAgent.onEvent(getActivity(), "MyOrders");
                QyerAgent.onQyEvent("MyOrders");
                break;
            default:
                break;
        }
    }

    /**
     * Zero hides both badges. A positive count shows the number and hides the dot, capped at "99+"
     * (for example 150 shows "99+", 7 shows "7"). A negative value shows only the red dot.
     */
    public void setMsgCount(int num) {
        if (num == 0) {
            ViewUtil.hideView(tvNotiNum);
            ViewUtil.hideView(vTipRed);
        } else if (num > 0) {
            ViewUtil.showView(tvNotiNum);
            ViewUtil.hideView(vTipRed);
            tvNotiNum.setText(QaTextSpanUtil.getDingFontNum(getActivity(),num>99?"99+":String.valueOf(num),10));
        } else {
            ViewUtil.showView(vTipRed);
            ViewUtil.hideView(tvNotiNum);
            tvNotiNum.setText("");
        }
    }

    /**
     * Only the numeric badge is hidden; the red dot keeps its current state.
     */
    public void hideMsgCount() {
        ViewUtil.hideView(tvNotiNum);
    }

    /**
     * Fixed-page adapter whose titles depend only on the position; the pages themselves come from
     * initFragments.
     */
    class UserTabAdapter extends ExFragmentFixedPagerAdapter {

        public UserTabAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 or 1 gets an empty title.
            CharSequence txt = "";
            switch (position) {
                case 0:
                    txt = QaTextSpanUtil.getSpanBiu(getActivity(), true);
                    break;
                case 1:
                    // The article title spans both characters at 14 dip so it matches the size of
                    // the first tab's styled title.
                    txt = new SpannableString("游记");
                    ((SpannableString) txt).setSpan(new AbsoluteSizeSpan(14, true), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                default:
                    break;
            }
            return txt;
        }

    }

    /**
     * Maps collapse progress to a 0–255 value. For example, offset -150 with a 300 px range gives
     * 0.5 × 255 = 127.5, which is past the 90 threshold, so the white collapsed style applies.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // If the scroll range is 0 at offset 0, 0/0 gives NaN, which fails every comparison in
        // changeTitleBgAlpha, so the expanded style is used.
        changeTitleBgAlpha(Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange() * 255.0f);
    }

    /**
     * Clamps the value to 0–255, then picks a style. Above 90 it uses dark icons, a white toolbar
     * and the username as title; otherwise the style depends on login state.
     */
    private void changeTitleBgAlpha(float alpha) {
        if (alpha > 255) {
            alpha = 255;
        }

        if (alpha < 0) {
            alpha = 0;
        }

        // Collapsed: the title switches from the footprint pill to the plain username, which also
        // turns off the title's map tap.
        if (alpha > 90) {
            ivScan.setImageResource(R.drawable.ic_scan_svg);
            ivUserDetailSetting.setImageResource(R.drawable.ic_setting_svg);
            icNotifications.setImageResource(R.drawable.ic_notifications_black_svg);

            if (QaApplication.getUserManager().isLogin() && userProfile != null && TextUtil.isNotEmpty(userProfile.getUsername())) {
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setText(userProfile.getUsername());
                mTvTitle.setBackground(null);
            } else {
                mTvTitle.setVisibility(View.GONE);
            }

            mTvTitle.setTextColor(Color.BLACK);
            mToolbar.setBackgroundColor(Color.WHITE);
        } else {
            // Expanded and logged in: white icons over a transparent toolbar, and the title
            // rebuilt as the same footprint pill that invalidateUserSelf produces.
            if (QaApplication.getUserManager().isLogin()) {
                ivScan.setImageResource(R.drawable.ic_scan_white_svg);
                ivUserDetailSetting.setImageResource(R.drawable.ic_setting_white_svg);
                icNotifications.setImageResource(R.drawable.ic_notifications_white_svg);
                if (userProfile != null) {
                    if (userProfile.getCountries_todo() + userProfile.getCities_todo() > 0) {
                        String headerTxt = "      " + (userProfile.getCountries_todo() + userProfile.getCities_todo()) + "个足迹待补充     ";
                        SpannableString spannableString = new SpannableString(headerTxt);
                        Drawable drawable = mTvTitle.getResources().getDrawable(R.drawable.ic_red_oval);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        CenterAlignImageSpan span1 = new CenterAlignImageSpan(drawable);
                        spannableString.setSpan(span1, 3, 4, 1);
                        mTvTitle.setText(spannableString);
                        mTvTitle.setBackgroundResource(R.drawable.shape_bg_corner_stroke_white_solid_transparent);
                    } else {
                        if (userProfile.getCountries().equalsIgnoreCase("0")) {
                            mTvTitle.setText("  还未记录足迹  ");
                        } else {
                            mTvTitle.setText("  足迹遍布" + userProfile.getCountries() + "个国家  ");
                        }
                        mTvTitle.setBackgroundResource(R.drawable.shape_bg_corner_stroke_white_solid_transparent);
                    }
                    mTvTitle.setVisibility(View.VISIBLE);
                }
                mTvTitle.setTextColor(Color.WHITE);
                mToolbar.setBackgroundColor(Color.TRANSPARENT);
            } else {
                ivScan.setImageResource(R.drawable.ic_scan_svg);
                ivUserDetailSetting.setImageResource(R.drawable.ic_setting_svg);
                icNotifications.setImageResource(R.drawable.ic_notifications_black_svg);
                mTvTitle.setBackground(null);
                mTvTitle.setTextColor(Color.BLACK);
                mTvTitle.setVisibility(View.GONE);
                mToolbar.setBackgroundColor(Color.WHITE);
            }
        }
    }

}
