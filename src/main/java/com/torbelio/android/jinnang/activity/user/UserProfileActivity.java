/*
 * Shows one user's profile: it loads a UserProfile for the id in the launching intent and fills
 * the header, footprint map, follow button and tab pages from it. From there the viewer can follow
 * or unfollow, chat, edit their own info or open the footprint map. Follow and unfollow go through
 * executeFollowHttpTask, whose result handlers move the follow status between the four codes that
 * setFollowState renders and then broadcast the new state. The status is kept in both mUserProfile
 * and mFollowStatus, and errorProcess uses them to restore the button after a failure. A broadcast
 * receiver reloads the page when the same user's profile changes, and the map header widget gets
 * the activity's lifecycle calls.
 */
package com.torbelio.android.jinnang.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.adapter.ExFragmentFixedPagerAdapter;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.tickerview.TickerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.Request;
import com.ixletro.share.JoyShare;
import com.ixletro.ui.extension.BaseHttpUiActivity;
import com.ixletro.utils.StatusBarUtil;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.common.OnePhotoViewActivity;
import com.torbelio.android.jinnang.activity.dest.map.MapFootPrintActivity;
import com.torbelio.android.jinnang.activity.guide.GuideOpenPushActivity;
import com.torbelio.android.jinnang.activity.guide.OpenPushType;
import com.torbelio.android.jinnang.activity.onway.ChatSessionActivityNew;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.activity.user.center.UserArticleFragment;
import com.torbelio.android.jinnang.bean.user.FollowResult;
import com.torbelio.android.jinnang.bean.user.UserProfile;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.torbelio.android.jinnang.utils.QaFontsUtil;
import com.torbelio.android.jinnang.utils.QaTextSpanUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.jinnang.window.dialog.ShareUserTipsDialog;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.lib.view.tablayout.TabLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class UserProfileActivity extends BaseHttpUiActivity<UserProfile> implements AppBarLayout.OnOffsetChangedListener, UmengEvent {

    /**
     * Action this activity listens for; the sender attaches the changed profile as the
     * "user_profile" extra, and only a profile whose user id matches mUserId triggers a reload.
     */
    public static final String INTENT_ACTION_USER_PROFILE_CHANGED         = "android.intent.qa.action.user.profilechange";
    /**
     * Action sent by sendFollowStatusChangeBroadcast after a follow or unfollow succeeds, carrying
     * "user_id" and "follow_status" extras; this activity does not register for it itself.
     */
    public static final String INTENT_ACTION_USER_FOLLOW_STATUS_CHANGED   = "android.intent.qa.action.user.follow_status_change";
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.tv_edit_info)
    TextView                tvEditMyInfo;
    @BindView(R.id.fiv_user_avator)
    FrescoImageView         fivUserAvator;
    @BindView(R.id.tvUserName)
    TextView                tvUserName;
    @BindView(R.id.tv_msg)
    TextView                tvMsg;
    @BindView(R.id.tv_follow_status)
    TextView                tvFollowStatus;
    //用户信息
    @BindView(R.id.header)
    View                    mHeaderView;
    @BindView(R.id.appbar)
    AppBarLayout            mAppbar;
    @BindView(R.id.toolbar)
    Toolbar                 toolbar;
    @BindView(R.id.viewpager)
    ViewPager               mViewPager;
    @BindView(R.id.tab_layout)
    TabLayout               mTabLayout;
    @BindView(R.id.tvFootprintLabel1)
    TextView                tvFootprintLabel1;
    @BindView(R.id.tickerFootPrint)
    TickerView              tickerFootPrint;
    @BindView(R.id.tvFootprintLabel2)
    TextView                tvFootprintLabel2;
    @BindView(R.id.vFootPrint1)
    View vFootPrint1;
    @BindView(R.id.refreshLayout)
    RefreshLayout           refreshLayout;
    @BindView(R.id.vMap)
    FrameLayout             mapHeader;
    @BindView(R.id.sdvAvatarCover)
    FrescoImageView         sdvAvatarCover;
    /**
     * invalidateContent labels this button "name card" on the signed-in user's own profile and
     * "share" otherwise, and changeTitleBgAlpha recolours it as the app bar collapses.
     */
    @BindView(R.id.tv_card) TextView               mTvCard;
    /**
     * Live map shown inside mapHeader when the user has footprints; invalidateContent recreates it
     * on every content load, and the activity forwards its start, resume, pause, stop and destroy
     * calls to it.
     */
    UserMapBoxHeaderWidget mapViewWidget;
    // follow
    private final int               HTTP_TASK_WHAT_FOLLOW_TA        = 1;
    private final int               HTTP_TASK_WHAT_FOLLOW_CANCEL    = 2;
    private final int               TOOLBAR_ANIM_HEIGHT             = DensityUtil.dip2px(150);
    /**
     * Last follow status known to be true, taken from the loaded profile or a successful request;
     * errorProcess restores it after a failed follow, and invalidateCancelFollowSuccess reads it
     * to choose between codes 3 and 1.
     */
    private int                     mFollowStatus;
    private JoyShare                mJoyShare;
    /**
     * Kept so that onFollowActionViewClick can ignore taps while this request's tag is still
     * launched.
     */
    private QyerRequest<FollowResult> mFollowRequest;
    /**
     * Unfollow confirmation dialog, built on first use and reused afterwards.
     */
    private Dialog                  mCancelDialog;
    private String                  mUserId;
    private UserProfile             mUserProfile;
    private UserFormPagerAdapter    mPagerAdapter;
    private UserProfileHeaderWidget mHeaderWidget;
    private BroadcastReceiver       mUserProfileReceiver;
    /**
     * Half of the refresh header's drag offset, applied as the map header's vertical translation.
     */
    private int mOffset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_profile);
        // Status bar flags are applied after setContentView so they act on the inflated layout;
        // then the profile load starts and the change receiver is registered, which onDestroy
        // unregisters.
        transparentStatusBar();
        launchRefreshOnly();
        registerUserProfileReceiver();
    }

    /**
     * 可以设置状态栏图标和字体是否为黑色
     */
    private void transparentStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        // LAYOUT_FULLSCREEN together with LAYOUT_STABLE lets the content, including the map
        // header, draw under the status bar while keeping the layout insets stable.
        getContentParent().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Left empty because the toolbar is set up in initContentView.
     */
    @Override
    protected void initTitleView() {

    }

    /**
     * Registers a receiver for INTENT_ACTION_USER_PROFILE_CHANGED; the unregisterReceiver call in
     * onDestroy must stay paired with this registration.
     */
    private void registerUserProfileReceiver() {
        mUserProfileReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                UserProfile userProfile = intent.getParcelableExtra("user_profile");
                // Profiles of other users are ignored; by this point mUserId may already hold the
                // id taken from the loaded profile in invalidateContent.
                if (userProfile != null && mUserId.equals(userProfile.getUser_id())) {
                    launchRefreshOnly();
                }
            }
        };
        IntentFilter filter = new IntentFilter(INTENT_ACTION_USER_PROFILE_CHANGED);
        registerReceiver(mUserProfileReceiver, filter);
    }

    @Override
    protected void initData() {
        // The "id" extra is set by the static startActivity below; getRequest reads the same extra
        // directly.
        mUserId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initContentView() {
        // Binding has to come before any bound view is used below, or those fields are still null.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        mAppbar.addOnOffsetChangedListener(this);
        // The collapsing layout draws no title; instead, onOffsetChanged drives the toolbar's look
        // from the app bar offset.
        mCollapsingToolbarLayout.setTitleEnabled(false);

        mHeaderWidget = new UserProfileHeaderWidget(this, mHeaderView);
        tickerFootPrint.setTypeface(QaFontsUtil.getInstance(this).getDinCondensedTypeface());
        initTabLayout();
        // The adapter starts with no pages; invalidateContent supplies the fragment list once a
        // profile arrives.
        mPagerAdapter = new UserFormPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        // Pulling down on the refresh layout works as a gesture to open the footprint map; it does
        // not reload the profile.
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The header closes 300 ms later whether or not the map opens.
                refreshLayout.finishRefresh(300);

                // The map opens for the signed-in user's own profile even with zero countries, but
                // for any other user only when the country count is not "0"; the map clicks in
                // onClick use the same rule.
                if (QyerUserManager.getInstance(UserProfileActivity.this).isLogin() && mUserProfile!=null &&
                    mUserProfile.getUser_id().equalsIgnoreCase(QyerUserManager.getInstance(UserProfileActivity.this).getUserId())){
                    startMap();
                }else if (mUserProfile!=null && !mUserProfile.getCountries().equalsIgnoreCase("0")){
                    startMap();
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // The map moves at half the drag distance: a 101 px drag gives mOffset 50 by
                // integer division, and with mScrollY at 0 the map shifts down 50 px.
                mOffset = offset / 2;
                mapHeader.setTranslationY(mOffset - mScrollY);
            }
        });
    }

    /**
     * Opens MapFootPrintActivity with custom scale enter and exit animations, passing the whole
     * profile and, once a profile exists, its user id under "id".
     */
    private void startMap(){
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.anim_scale_map_enter, R.anim.anim_scale_map_exit);
        Intent intent = new Intent(this, MapFootPrintActivity.class);
        intent.putExtra("userProfile", mUserProfile);
        if (mUserProfile != null){
            intent.putExtra("id", mUserProfile.getUser_id());
        }
        ActivityCompat.startActivity(this, intent, optionsCompat.toBundle());
    }

    private void initTabLayout() {
        mTabLayout.setSelectedTabIndicatorColor(this.getResources().getColor(R.color.green));
        mTabLayout.setTabTextColors(this.getResources().getColor(R.color.black_trans50), this.getResources().getColor(R.color.black));
        // setupWithViewPager makes the tabs follow the pager's pages, and their titles come from
        // UserFormPagerAdapter.getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Applies a loaded profile to every view and returns true. It returns false for a null
     * profile, and also for a profile with an empty user id, in which case a toast reports an
     * account problem and no view is changed.
     */
    @Override
    protected boolean invalidateContent(UserProfile userProfile) {
        if (userProfile != null) {
            if (TextUtil.isEmpty(userProfile.getUser_id())) {
                ToastUtil.showToast("账号存在异常！");
                return false;
            }
            // From here the profile's own id replaces the one from the intent, and its follow
            // status is copied into mFollowStatus as the base for later rollbacks.
            mUserProfile = userProfile;
            mUserId = mUserProfile.getUser_id();
            mFollowStatus = mUserProfile.getFollowStatus();
            mHeaderWidget.invaldateContent(mUserProfile);
            tvUserName.setText(mUserProfile.getUsername());
            fivUserAvator.setImageURI(mUserProfile.getAvatar());
            sdvAvatarCover.setImageURI(mUserProfile.getAvatar_pendant());
            setFollowState(mUserProfile.getFollowStatus());
            // A country count of "0" hides the footprint labels and ticker and shows an empty map
            // background; no map widget is created in that case.
            if (mUserProfile.getCountries().equalsIgnoreCase("0")) {
                ViewUtil.goneView(tickerFootPrint);
                ViewUtil.goneView(tvFootprintLabel2);
                ViewUtil.goneView(tvFootprintLabel1);
                tvFootprintLabel1.setText("还未记录足迹");
                mapHeader.setBackgroundResource(R.drawable.bg_map_empty);
            } else {
                ViewUtil.showView(tickerFootPrint);
                ViewUtil.showView(tvFootprintLabel2);
                ViewUtil.showView(tvFootprintLabel1);
                // Any earlier map widget is taken down in lifecycle order and its view removed
                // before the new one is added, so repeated loads from the receiver do not stack
                // maps inside mapHeader.
                if (mapViewWidget != null) {
                    mapViewWidget.onPause();
                    mapViewWidget.onStop();
                    mapViewWidget.onDestroy();
                    mapHeader.removeView(mapViewWidget.getContentView());
                }
                mapViewWidget = new UserMapBoxHeaderWidget(this, mUserId);
                mapHeader.addView(mapViewWidget.getContentView());
                // Only onStart is called here; the widget's onResume arrives later through this
                // activity's onResume.
                mapViewWidget.onStart();
                tvFootprintLabel1.setText("足迹遍布 ");
                // For countries "12" the header reads "足迹遍布 12 个国家" ("footprints in 12
                // countries"), split over the first label, the ticker and the second label.
                tickerFootPrint.setText(mUserProfile.getCountries() + "");
                tvFootprintLabel2.setText(" 个国家");
            }
            // On the viewer's own profile, the chat, follow and edit-info views are hidden, and
            // the signed-in user's stored avatar is updated from the loaded profile.
            if (mUserProfile.getUser_id().equals(QaApplication.getUserManager().getUserId())) {
                ViewUtil.hideView(tvMsg);
                ViewUtil.hideView(tvFollowStatus);
                ViewUtil.hideView(tvEditMyInfo);
                QaApplication.getUserManager().updateUserAvatar(mUserProfile.getAvatar());
            } else {
                tvMsg.setText(getInterestTxt(mUserProfile.getGender()));
            }
            if (mUserId.equals(QaApplication.getUserManager().getUserId())) {
                mTvCard.setText("名片");
            } else {
                mTvCard.setText("分享");
            }
            // The moments page is always first; the articles page is added only when has_thread is
            // 1, which matches titles 0 and 1 in getPageTitle.
            List<Fragment> list = new ArrayList<>();
            //动态
            list.add(UserProfileMomentRvFragment.newInstance(this, mUserId, 1));
            if (mUserProfile.getHas_thread() == 1) {
                //文章
                list.add(UserArticleFragment.newInstance(this, mUserId));
            }
            // The offscreen limit equals the page count, so switching tabs never destroys a page.
            mViewPager.setOffscreenPageLimit(list.size());
            mPagerAdapter.setFragments(list);
            mPagerAdapter.notifyDataSetChanged();
            // With only one page the tab bar is removed, since there is nothing to switch between.
            if (CollectionUtil.isNotEmpty(list) && list.size() == 1) { //说明只有动态
                ViewUtil.goneView(mTabLayout);
            }
            return true;
        }
        return false;
    }

    @Override
    protected Request<UserProfile> getRequest() {
        return QyerReqFactory.newGet(HttpApi.URL_USER_PROFILE,
                                     UserProfile.class,
                                     UserHtpUtil.getUserProfileTaByUserIdParams(getIntent().getStringExtra("id"),
                                                                                QaApplication.getUserManager().getUserToken()),
                                     UserHtpUtil.getBaseHeader());
    }

    @OnClick({R.id.fiv_user_avator, R.id.vFootPrint1, R.id.tv_edit_info, R.id.tv_msg, R.id.tv_follow_status, R.id.vMap})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.fiv_user_avator:
                if (mUserProfile != null) {
                    // Opens the full-size avatar image, and only once a profile has loaded.
                    OnePhotoViewActivity.startActivity(this, mUserProfile.getAvatar_orignal());
                }
                break;
            case R.id.vFootPrint1:
            case R.id.vMap:
                // The footprint label and the map area log the same event and then use the same
                // open-map rule as the pull-down gesture.
                UmengAgent.onEvent(this,"ProfileGone");
                QyerAgent.onQyEvent("ProfileGone");
                if (QyerUserManager.getInstance(this).isLogin() && mUserProfile!=null &&
                    mUserProfile.getUser_id().equalsIgnoreCase(QyerUserManager.getInstance(this).getUserId())){
                    MapFootPrintActivity.startActivity(this,mUserProfile);
                }else if (mUserProfile!=null && !mUserProfile.getCountries().equalsIgnoreCase("0")){
                    MapFootPrintActivity.startActivity(this,mUserProfile);
                }
                break;
            case R.id.tv_edit_info://编辑个人资料
                UmengAgent.onEvent(this,"ProfileEdit");
                QyerAgent.onQyEvent("ProfileEdit");
                EditeUserInforActivity.startActivity(this);
                break;
            case R.id.tv_follow_status://关注
                // Taps before the profile loads do nothing, because the follow logic reads the
                // status from mUserProfile.
                if (mUserProfile == null) {
                    break;
                }
                UmengAgent.onEvent(this, "ProfileFollowBtn");
                QyerAgent.onQyEvent("ProfileFollowBtn",
                                    new QyerAgent.QyEvent("uid", mUserId),
                                    new QyerAgent.QyEvent("status", mUserProfile.getStatusForQyerAgent()));
                onFollowActionViewClick();
                break;
            case R.id.tv_msg://聊天
                UmengAgent.onEvent(this, "ProfileMail");
                QyerAgent.onQyEvent("ProfileMail", new QyerAgent.QyEvent("uid", mUserId));
                startPrivateMsgActivity();
                break;
        }
    }

    /**
     * Renders a follow status code: 1 is follow, 2 following, 3 follow back and 4 mutual. Codes 1,
     * 3 and 4 use white text on the green background, with bold text only for 1. Code 2 uses grey
     * text on a grey background, and any other code falls back to the code-1 look.
     */
    public void setFollowState(int state) {
        switch (state) {
            case 1:
                tvFollowStatus.setText("+ 关注");
                tvFollowStatus.setTypeface(Typeface.DEFAULT_BOLD);
                tvFollowStatus.setTextColor(getResources().getColor(R.color.white_normal));
                tvFollowStatus.setBackground(getDrawable(R.drawable.shape_green_gradient_corner));
                break;
            case 2:
                tvFollowStatus.setText("已关注");
                tvFollowStatus.setTypeface(Typeface.DEFAULT);
                tvFollowStatus.setTextColor(getResources().getColor(R.color.qy_777777));
                tvFollowStatus.setBackground(getDrawable(R.drawable.shape_rectangle_radius_solid_gray_f0f0f0));
                break;
            case 3:
                tvFollowStatus.setText("回粉");
                tvFollowStatus.setTypeface(Typeface.DEFAULT);
                tvFollowStatus.setTextColor(getResources().getColor(R.color.white_normal));
                tvFollowStatus.setBackground(getDrawable(R.drawable.shape_green_gradient_corner));
                break;
            case 4:
                tvFollowStatus.setText("互相关注");
                tvFollowStatus.setTypeface(Typeface.DEFAULT);
                tvFollowStatus.setTextColor(getResources().getColor(R.color.white_normal));
                tvFollowStatus.setBackground(getDrawable(R.drawable.shape_green_gradient_corner));
                break;
            default:
                tvFollowStatus.setText("+ 关注");
                tvFollowStatus.setTypeface(Typeface.DEFAULT_BOLD);
                tvFollowStatus.setTextColor(getResources().getColor(R.color.white_normal));
                tvFollowStatus.setBackground(getDrawable(R.drawable.shape_green_gradient_corner));
                break;
        }
    }

    /**
     * Gender "1" gives "chat with him", "2" gives "chat with her", and any other value gives the
     * neutral "TA" form.
     */
    private String getInterestTxt(String gender) {
        switch (gender) {
            case "1":
                return "和他聊聊";
            case "2":
                return "和她聊聊";
        }
        return "和TA聊聊";
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset runs from 0 when the bar is expanded to minus the total scroll range when
        // it is collapsed; for example, -150 in a 300 px range yields 127.5.
        float scrollHeight = Math.abs(verticalOffset * 1.0f);
        float mostHeight = appBarLayout.getTotalScrollRange();
        changeTitleBgAlpha(255f * (scrollHeight / mostHeight));
    }

    /**
     * Clamps alpha to 0–255 and fades the header out as alpha grows (127.5 gives a header alpha of
     * 0.5). Above 80 the toolbar turns white with a black back icon and black card button; at 80
     * or below it returns to white-on-transparent.
     */
    private void changeTitleBgAlpha(float alpha) {
        if (alpha > 255) {
            alpha = 255;
        }
        if (alpha < 0) {
            alpha = 0;
        }
        if (mHeaderView != null){
            mHeaderView.setAlpha(1 - alpha / 255);
        }
        if (alpha > 80) {
            toolbar.setNavigationIcon(R.drawable.ic_back_black);
            mTvCard.setTextColor(Color.BLACK);
            mTvCard.setBackgroundResource(R.drawable.shape_bg_rectangle_corner_stroke_black);
            toolbar.setBackgroundColor(Color.WHITE);
        } else {
            mTvCard.setTextColor(Color.WHITE);
            toolbar.setNavigationIcon(R.drawable.ic_back_white);
            mTvCard.setBackgroundResource(R.drawable.shape_bg_rectangle_corner_stroke_white);
            toolbar.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lifecycle calls reach the map widget only after invalidateContent has created one.
        if (mapViewWidget!=null){
            mapViewWidget.onStart();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mapViewWidget!=null){
            mapViewWidget.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapViewWidget!=null){
            mapViewWidget.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapViewWidget!=null){
            mapViewWidget.onStop();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapViewWidget!=null){
            mapViewWidget.onDestroy();
        }
        // Unregisters the receiver registered in onCreate; the map widget is destroyed first.
        unregisterReceiver(mUserProfileReceiver);
    }

    /**
     * 生成我的名片
     */
    @OnClick(R.id.tv_card)
    public void onShareIconClick() {
        // Taps before the profile loads are ignored.
        if (mUserProfile != null) {
            UserNameCardActivity.startActivity(this, mUserProfile);
        }
    }

    /**
     * Sends a follow or unfollow GET and routes the result by what. After a follow response, the
     * success handler runs and then GuideOpenPushActivity opens with FIRST_FOUCUS whatever the
     * result flag was. bindToLifecycle ties the subscription to this activity's lifecycle.
     */
    private void executeFollowHttpTask(final int what, String url, Map<String, String> params, Map<String, String
            > headers) {
        // The request is stored before launch so that onFollowActionViewClick can check its tag
        // while it is running.
        mFollowRequest = QyerReqFactory.newGet(url, FollowResult.class, params, headers);
        JoyHttp
                .getLauncher()
                .launchRefreshOnly(mFollowRequest)
                .compose(bindToLifecycle())
                .subscribe(new Action1<FollowResult>() {
                    @Override
                    public void call(FollowResult followResult) {
                        if (what == HTTP_TASK_WHAT_FOLLOW_TA) {
                            invalidateFollowSuccess(followResult);
                            GuideOpenPushActivity.startActivity(UserProfileActivity.this, OpenPushType.FIRST_FOUCUS);
                        } else if (what == HTTP_TASK_WHAT_FOLLOW_CANCEL) {
                            invalidateCancelFollowSuccess(followResult);
                        }
                    }
                }, new QyerErrorAction() {
                    @Override
                    public void call(Throwable e) {
                        super.call(e);
                    }

                    @Override
                    public void call(JoyError httpError) {
                        super.call(httpError);
                        // Only JoyError failures reach errorProcess; when the request was
                        // cancelled, the button is still restored but no failure toast is shown.
                        errorProcess(what, httpError.isCancelCaused());
                    }
                });
    }

    /**
     * 关注/取消关注
     */
    private void onFollowActionViewClick() {
        // Guards run in order: a signed-out viewer is sent to login with request code 0, a tap
        // while the last request is still launched is dropped, and a disabled network shows a
        // toast.
        if (!QaApplication.getUserManager().isLogin()) {
            LoginActivity.startLoginActivityForResult(this, 0);
            return;
        }
        if (mFollowRequest != null && JoyHttp.isRequestLaunched(mFollowRequest.getTag())) {
            return;
        }
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        // Codes 1 and 3 mean the viewer does not follow this user yet, so the follow request is
        // sent at once; any other code first asks for confirmation, then unfollows.
        if (mUserProfile.getFollowStatus() == 1 || mUserProfile.getFollowStatus() == 3) {
            executeFollowHttpTask(HTTP_TASK_WHAT_FOLLOW_TA,
                                  UserHtpUtil.URL_USER_FOLLOW,
                                  UserHtpUtil.getFollowTaParams(mUserId, QaApplication.getUserManager().getUserToken()),
                                  UserHtpUtil.getBaseHeader());
        } else {
            showCancelFollowDialog();
        }
    }


    private void invalidateFollowSuccess(FollowResult followResult) {
        // A successful follow becomes 4 when the server reports a mutual follow and 2 otherwise,
        // updating the profile, the button and mFollowStatus together; a false result is handled
        // like a failed follow.
        if (followResult.isResult()) {
            if (followResult.isEachOther()) {
                mUserProfile.setFollowStatusInt(4);
                setFollowState(4);
                mFollowStatus = 4;
            } else {
                mUserProfile.setFollowStatusInt(2);
                setFollowState(2);
                mFollowStatus = 2;
            }
            sendFollowStatusChangeBroadcast(mUserId, mFollowStatus);
            showToast(R.string.toast_follow_success);
        } else {
            errorProcess(HTTP_TASK_WHAT_FOLLOW_TA, false);
        }
    }

    /**
     * 取消关注。
     *
     * @param followResult
     */
    private void invalidateCancelFollowSuccess(FollowResult followResult) {
        if (followResult.isResult()) {
            // Unfollowing a mutual follow (4) leaves the other user following the viewer, so the
            // state becomes 3 (follow back); from any other state it becomes 1.
            if (mFollowStatus == 4) {
                mUserProfile.setFollowStatusInt(3);
                setFollowState(3);
                mFollowStatus = 3;
            } else {
                mUserProfile.setFollowStatusInt(1);
                setFollowState(1);
                mFollowStatus = 1;
            }
            sendFollowStatusChangeBroadcast(mUserId, mFollowStatus);
            showToast(R.string.toast_follow_cancel_success);
        } else {
            errorProcess(HTTP_TASK_WHAT_FOLLOW_CANCEL, false);
        }
    }

    /**
     * Restores the button after a failure: a failed follow goes back to mFollowStatus, and a
     * failed unfollow re-applies 2 or 4 from the profile, which the failed call left unchanged.
     * The toast is skipped when the request was cancelled.
     */
    private void errorProcess(int what, boolean isCancelCaused) {
        if (what == HTTP_TASK_WHAT_FOLLOW_TA) {
            //错误防护
            setFollowState(mFollowStatus);
            mUserProfile.setFollowStatusInt(mFollowStatus);
            if (!isCancelCaused) {
                showToast(R.string.toast_follow_failed);
            }
        } else if (what == HTTP_TASK_WHAT_FOLLOW_CANCEL) {
            if (mUserProfile.getFollowStatus() == 2) {
                mUserProfile.setFollowStatusInt(2);
                setFollowState(2);
            } else if (mUserProfile.getFollowStatus() == 4) {
                mUserProfile.setFollowStatusInt(4);
                setFollowState(4);
            }
            if (!isCancelCaused) {
                showToast(R.string.toast_follow_cancel_failed);
            }
        }
    }

    /**
     * 发送用户关注状态改变广播。<br>
     *
     * @param uId
     * @param followStatus
     */
    private void sendFollowStatusChangeBroadcast(String uId, int followStatus) {
        // The broadcast carries the user id and new status code to any receiver of
        // INTENT_ACTION_USER_FOLLOW_STATUS_CHANGED.
        Intent intent = new Intent();
        intent.setAction(INTENT_ACTION_USER_FOLLOW_STATUS_CHANGED);
        intent.putExtra("user_id", uId);
        intent.putExtra("follow_status", followStatus);
        sendBroadcast(intent);
    }

    private void showCancelFollowDialog() {
        // The dialog is built once; its confirm handler reads mUserId at click time, so it uses
        // the current id and not the one from when the dialog was created.
        if (mCancelDialog == null) {
            mCancelDialog = QaDialogUtil.getConfirmDialog(this, R.string.cancel_user_follow, new QaBaseDialog
                    .OnViewClickListener() {
                @Override
                public void onViewClick(QaBaseDialog dialog, View v) {
                    dialog.dismiss();
                    executeFollowHttpTask(HTTP_TASK_WHAT_FOLLOW_CANCEL, UserHtpUtil.URL_USER_UNFOLLOW, UserHtpUtil
                            .getCancelFollowTaParams(mUserId, QaApplication.getUserManager().getUserToken()),
                                          UserHtpUtil.getBaseHeader());
                }
            });
        }
        // Checking isShowing keeps show from being called again on a dialog that is already
        // visible.
        if (mCancelDialog != null && !mCancelDialog.isShowing()) {
            mCancelDialog.show();
        }
    }


    private void startPrivateMsgActivity() {
        // Signed-out viewers go to login; signed-in viewers open a chat with this user unless the
        // profile has not loaded or is their own, and the chat receives the author type from the
        // profile.
        if (QaApplication.getUserManager().getUser().isLogin()) {
            if (mUserProfile != null && !QaApplication.getUserManager().getUserId().equals(mUserId)) {
                ChatSessionActivityNew.startActivity(this, mUserId, mUserProfile.getUsername(), mUserProfile
                        .getAuthor_info()
                        .getType(), 0, null);
            }
        } else {
            LoginActivity.startActivity(this);
        }
    }

    private void showTipsDiglog(String tips) {
        new ShareUserTipsDialog(this, tips).show();
    }

    /**
     * Opens the profile for a user id; "id" is read by initData and getRequest, and "isUserId" is
     * always true here.
     */
    public static void startActivity(Activity context, String id) {
        Intent intent = new Intent();
        intent.setClass(context, UserProfileActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isUserId", true);
        context.startActivity(intent);
    }

    /**
     * Fixed pager adapter whose fragment list is set by invalidateContent on each load.
     */
    class UserFormPagerAdapter extends ExFragmentFixedPagerAdapter {

        public UserFormPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gets a span built by QaTextSpanUtil, position 1 gets "游记" ("travel
            // notes") sized 14 dp across both characters, and any other position gets an empty
            // title.
            CharSequence title = "";
            switch (position) {
                case 0:
                    title = QaTextSpanUtil.getSpanBiu(UserProfileActivity.this, true);
                    break;
                case 1:
                    SpannableString spannableString = new SpannableString("游记");
                    spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    title = spannableString;
                    break;

            }
            return title;
        }
    }

    /**
     * Subtracted from the map header translation in onHeaderMoving; it starts at 0.
     */
    private int mScrollY = 0;
}
