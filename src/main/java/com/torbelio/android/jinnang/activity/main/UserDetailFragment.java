/*
 * Shows the signed-in user's profile page through a header widget that fills the fragment's
 * content, and loads the profile through the base class's request pipeline once the fragment has
 * both created its view and become visible. Login changes arrive three ways: EventBus events, a
 * system broadcast receiver and visibility or resume callbacks. Each of these leads to
 * switchUserLoginState, which either refreshes the profile for the current account or clears the
 * header. Each profile response passes through invalidateContent, which redraws the header, copies
 * avatar and cover back to the user manager and checks for a member-level upgrade. Header clicks
 * open feature screens for a logged-in user and the login screen otherwise, and an avatar-edit
 * result uploads the image and refreshes the header.
 */
package com.torbelio.android.jinnang.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ImageUtil;
import com.rentalor.util.NumberUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.auth.event.LoginDoneEvent;
import com.torbelio.android.auth.event.LogoutEvent;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameVFragment;
import com.torbelio.android.jinnang.activity.bbs.ask.UserAskActivity;
import com.torbelio.android.jinnang.activity.bbs.partner.UserTogetherBiuActivity;
import com.torbelio.android.jinnang.activity.common.PhotoAlbumPickActivity;
import com.torbelio.android.jinnang.activity.deal.coupon.CouponListActivity;
import com.torbelio.android.jinnang.activity.dest.map.MapFootPrintActivity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.activity.user.UserAvatarEditActivity;
import com.torbelio.android.jinnang.activity.user.UserDetailCoverHeaderWidget;
import com.torbelio.android.jinnang.bean.user.QFLevelBean;
import com.torbelio.android.jinnang.bean.user.UserAvatarUpdate;
import com.torbelio.android.jinnang.bean.user.UserProfile;
import com.torbelio.android.jinnang.event.BiuDeleteRfhEvent;
import com.torbelio.android.jinnang.event.QaNoticeEvent;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.torbelio.android.jinnang.manager.user.User;
import com.torbelio.android.jinnang.prefs.CommonMMKV;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.library.qycamera.base.widget.LoadingUtil;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.utils.QaIntentUtil;
import com.torbelio.android.jinnang.utils.UserForbinUtil;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.jinnang.window.dialog.UserEditDialog;
import com.torbelio.android.jinnang.window.pop.TipsNoBiuPopWindow;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment whose content is a single UserDetailCoverHeaderWidget, fed with UserProfile responses
 * from the base class and reacting to that widget's click callbacks.
 */
public class UserDetailFragment extends QaHttpFrameVFragment<UserProfile> implements ExBaseWidget.OnWidgetViewClickListener, QaDimenConstant, UmengEvent {

    /**
     * Request codes for activity results; of these, only REQUEST_CODE_AVATAR_EDIT is acted on in
     * handleActivityResult.
     */
    private final int REQUEST_CODE_LOGIN = 1;
    private final int REQUEST_CODE_AVATAR_PHOTO = 2;
    private final int REQUEST_CODE_COVER_PHOTO = 3;
    private final int REQUEST_CODE_AVATAR_EDIT = 4;

    /**
     * Task ids passed to executeHttpTask and abortHttpTask, so that uploads can be cancelled when
     * the account changes or logs out.
     */
    private final int HTTP_TASK_WHAT_COVER_UPDATE = 100;
    private final int HTTP_TASK_WHAT_AVATAR_UPDATE = 101;
    private final int HTTP_TASK_WHAT_UNREAD_NOTICE = 102;

    /**
     * Codes above 1000; handleActivityResult records any result code in this range into
     * mRequestCode, and the next profile response resets it to -1.
     */
    private final int INTENT_REQUEST_CODE_BEENTO = 1011;
    private final int INTENT_REQUEST_CODE_ARTICLE = 1014;
    private final int INTENT_REQUEST_CODE_ASK = 1015;
    private final int INTENT_REQUEST_CODE_PARTNER = 1016;
    private final int INTENT_REQUEST_CODE_DISCOUNT_ORDER = 1018;
    private final int INTENT_REQUEST_CODE_UGC = 1025;
    private final int INTENT_REQUEST_CODE_COUPON = 1026;

    private UserDetailCoverHeaderWidget mHeaderWidget;
    private UserEditDialog mUserEditDialog;
    private TipsNoBiuPopWindow mPopWindow;
    private UserProfile mUserProfile;
    private User mCurrentUser;
    /**
     * Local path of the edited avatar, taken from the editor's result; it is cleared once a
     * self-profile response has applied it to the header.
     */
    private String EditPhotoUrl;
    /**
     * Set by LoginDoneEvent and consumed by the next self-profile response, so tabsLoginInAction
     * runs once per login.
     */
    private boolean isLoginDone;
    /**
     * Set by the post-success broadcast and consumed in onResume, which redraws the map once.
     */
    private boolean isPostBiuSuccess;
    /**
     * Set after a successful avatar upload; together with EditPhotoUrl it makes the next final
     * profile response reapply the new avatar.
     */
    private boolean isUpdatePhoto;

    /**
     * Guards the one-time broadcast registration and tells onDestroy whether there is a receiver
     * to unregister.
     */
    private boolean hasLoaded;
    /**
     * Lets setUserVisibleHint skip loading while mHeaderWidget does not exist yet.
     */
    private boolean mRootViewCreated;

    /**
     * Creates the fragment with an empty argument Bundle; it needs no arguments because the user
     * always comes from the user manager.
     */
    public static UserDetailFragment instantiate(FragmentActivity activity) {
        return (UserDetailFragment) Fragment.instantiate(activity,
                UserDetailFragment.class.getName(), new Bundle());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The header must exist before lazyLoad runs, because lazyLoad and every event handler
        // call it without a null check.
        mHeaderWidget = new UserDetailCoverHeaderWidget(getActivity(),getChildFragmentManager());
        setFragmentContentView(mHeaderWidget.getContentView());

        mRootViewCreated = true;
        // Covers the case where the fragment became visible before its view existed:
        // setUserVisibleHint already cleared mIsFirstVisible but returned early, so loading
        // happens here instead.
        if (!mIsFirstVisible && getUserVisibleHint()) {
            lazyLoad();
        }
        // Checked first because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume once the page has been shown at least once and is visible, so
        // login state and profile stay current.
        if (getUserVisibleHint()&& !mIsFirstVisible) {
            lazyLoad();
        }
        if(mHeaderWidget!=null){
            mHeaderWidget.onResume();
            // The flag is cleared after the redraw, so one post success causes one map
            // invalidation.
            if(isPostBiuSuccess){
                mHeaderWidget.invalidateMap();
                isPostBiuSuccess = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mHeaderWidget!=null){
            mHeaderWidget.onPause();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(LoginDoneEvent loginDoneEvent) {
        isLoginDone = true;
        switchUserLoginState();
        mHeaderWidget.requestForNewerTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOut(LogoutEvent logoutEvent) {
        switchUserLoginState();
        mHeaderWidget.requestForNewerTask();
        mHeaderWidget.tabsLoginOutAction();
    }

    /**
     * 懒加载数据
     */
    private void lazyLoad() {
        if (!hasLoaded) {
            hasLoaded = true;
            registerMessageBroadcast();
        }
        switchUserLoginState();
        mHeaderWidget.requestForNewerTask();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first visible hint clears mIsFirstVisible even when the view is not created yet;
        // onActivityCreated relies on this to catch up.
        if (mIsFirstVisible && isVisibleToUser) {
            mIsFirstVisible = false;
        }
        // Before onActivityCreated, mHeaderWidget is null, so loading here would fail.
        if (!mRootViewCreated) {
            return;
        }

        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for the host's requests are routed through handleActivityResult, which also
        // records high request codes.
        handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        if(mHeaderWidget!=null){
            mHeaderWidget.onStart();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHeaderWidget != null) {
            mHeaderWidget.onDestroy();
        }
        // unregisterReceiver throws if the receiver was never registered, and registration only
        // happens in the first lazyLoad.
        if (hasLoaded) {
            unRegisterMessageBroadcast();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifaction(QaNoticeEvent event) {
        // A null event is treated as zero unread notices.
        final int noticeCount = event == null ? 0 : event.getNoticeCount();
        mHeaderWidget.setMsgCount(noticeCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBiuRfhByDelete(BiuDeleteRfhEvent biuRfhEvent) {
        // After a post is deleted, the profile is refreshed and the map redrawn, but only while
        // the host activity is still alive.
        if (biuRfhEvent != null) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                launchRefreshOnly();
                if (mHeaderWidget != null) {
                    mHeaderWidget.invalidateMap();
                }
            }
        }
    }

    /**
     * Left empty, so this fragment shows no loading indicator of its own.
     */
    @Override
    protected void showLoading() {
    }

    @Override
    protected void hideLoading() {
        super.hideLoading();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initContentView() {
        mHeaderWidget.setOnWidgetViewClickListener(this);
    }

    @Override
    protected Request<UserProfile> getRequest() {
        return QyerReqFactory.newGet(HttpApi.URL_USER_PROFILE, UserProfile.class,
                UserHtpUtil.getUserProfileWoParams(getCurrentUserId(), QaApplication.getUserManager().getUserToken()),
                UserHtpUtil.getBaseHeader());
    }

    @Override
    protected boolean invalidateContent(UserProfile userProfile) {
        if (userProfile != null) {
            // An empty user id is treated as a broken account: toast, failed-login handling,
            // header error state and logged-out tabs.
            if (TextUtil.isEmpty(userProfile.getUser_id())) {
                ToastUtil.showToast("账号存在异常！");
                if (getActivity() != null && !(getActivity().isFinishing())) {
                    UserForbinUtil.handleUserForFailLogin(0, getActivity());
                    if (mHeaderWidget != null) {
                        mHeaderWidget.invalidateByError(null);
                        mHeaderWidget.tabsLoginOutAction();
                    }
                }
                return true;
            }
            mUserProfile = userProfile;
            // For example, current uid "42" with response uid "42" takes the self branch; "43"
            // skips all header and manager updates and returns false.
            final boolean isSelf = getCurrentUserId().equals(userProfile.getUser_id());
            if (isSelf) {
                // The second argument is true only when has_thread equals 1.
                if (mUserProfile != null && mUserProfile.getHas_thread() == 1) {
                    mHeaderWidget.invalidate(mUserProfile, true);
                } else {
                    mHeaderWidget.invalidate(mUserProfile, false);
                }
                if (isLoginDone) {
                    isLoginDone = false;
                    mHeaderWidget.tabsLoginInAction();
                }

                // Keeps the user manager's avatar and cover in step with the server copy.
                QaApplication.getUserManager().updateUserAvatar(mUserProfile.getAvatar());
                QaApplication.getUserManager().updateUserCover(mUserProfile.getCover());
                // The edited avatar is applied only on the final response and only after an upload
                // succeeded, then both markers are cleared so it is applied once.
                if (TextUtil.isNotEmpty(EditPhotoUrl) && isUpdatePhoto && isFinalResponse()) {
                    mHeaderWidget.invalidateAavatar(EditPhotoUrl);
                    isUpdatePhoto = false;
                    EditPhotoUrl = "";
                }

                saveQFLevelAndShowQFUpLevelAlert();
            }
            // A result code above 1000 is remembered only until the next profile response.
            if (mRequestCode > 1000) {
                mRequestCode = -1;
            }
            return isSelf;
        }
        return false;
    }

    @Override
    protected void onHttpFailed(JoyError error) {
        super.onHttpFailed(error);
        // 无效账号
        if (error != null) {
            if (error.getStatusCode() == 24620324) {
                if (getActivity() != null && !(getActivity().isFinishing())) {
                    UserForbinUtil.handleUserForFailLogin(0, getActivity());
                    if (mHeaderWidget != null) {
                        mHeaderWidget.invalidateByError(null);
                        mHeaderWidget.tabsLoginOutAction();
                    }
                }
            }
        }
    }

    //处理千方等级升级提醒
    private void saveQFLevelAndShowQFUpLevelAlert() {
        if (QaApplication.getUserManager().isLogin() && null != mUserProfile && null != mUserProfile.getFz_info()) {
            //获取保存的千方用户等级
            String userQFLevel = CommonMMKV.getInstance(getActivity()).getUserQFLevel();
            //获取本次请求的用户等级
            String showMemberBegins = mUserProfile.getFz_info().getQyfz_level();
            if (TextUtil.isNotEmpty(userQFLevel) && ("1".equals(showMemberBegins) || "2".equals(showMemberBegins) || "3".equals(showMemberBegins))) {
                // Unparseable levels count as 0 here.
                if (NumberUtil.parseInt(userQFLevel, 0) < NumberUtil.parseInt(showMemberBegins, 0)) {
                    // Stays empty when the config has no entry for the new level; the dialog is
                    // shown regardless.
                    String rightsUrl = "";
                    //获取对应等级的链接
                    if (null != CommonMMKV.getInstance(getActivity()).getFliggyConfig() && CollectionUtil.isNotEmpty(CommonMMKV.getInstance(getActivity()).getFliggyConfig().getQyerfz_conf())) {
                        for (QFLevelBean qfLevelBean : CommonMMKV.getInstance(getActivity()).getFliggyConfig().getQyerfz_conf()) {
                            if (TextUtil.isEquals(showMemberBegins, qfLevelBean.getLevel())) {
                                rightsUrl = qfLevelBean.getLevel_url();
                                break;
                            }
                        }
                    }
                    //show alert
                    showQFUpLevelAlertDialog(showMemberBegins, rightsUrl);

                }
            }
            //save qf user level
            CommonMMKV.getInstance(getActivity()).saveUserQFLevel(showMemberBegins);
        }
    }


    /**
     * 显示等级提醒的dialog
     */
    private void showQFUpLevelAlertDialog(String showMemberBegins, final String rightsUrl) {
        QaDialogUtil.getUserQFLevelUpAlertDialog(getActivity(), showMemberBegins, new QaBaseDialog.OnViewClickListener() {
            @Override
            public void onViewClick(QaBaseDialog dialog, View view) {
                dialog.dismiss();
                ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), rightsUrl);
            }
        }).show();
    }

    /**
     * Every view leads to the login screen; the id is read but not used.
     */
    private void startActivityByView(View v) {
        v.getId();
        LoginActivity.startActivity(getActivity());
    }

    @Override
    public void onWidgetViewClick(View widgetView) {
        if (mCurrentUser != null && mCurrentUser.isLogin()) {
            switch (widgetView.getId()) {
                case R.id.tvBiuTogether:
                    // 去biu活动界面
                    UserTogetherBiuActivity.startActivity(getActivity(), mUserProfile == null || mUserProfile.isInfoComplete());
                    onUmengEvent("MyToge");
                    QyerAgent.onQyEvent("MyToge");
                    break;
                case R.id.tvAsk:
                    // 去我的问答记录
                    UserAskActivity.startActivityByUserSelf(getActivity(), mCurrentUser.getUid());
                    onUmengEvent("MyAsk");
                    QyerAgent.onQyEvent("MyAsk");
                    break;
                case R.id.llFootprint:
                case R.id.vFootPrint1:
                case R.id.vFootPrint2:
                case R.id.vMap:
                    // 跳转到勾画足迹
                    if (widgetView.getId() != R.id.llFootprint) {
                        UmengAgent.onEvent(getActivity(), "MyTravelMap");
                    }
                    // Also checks login through a second user manager and needs a loaded profile,
                    // since the map screen takes the profile.
                    if (QyerUserManager.getInstance(getActivity()).isLogin() && mUserProfile != null) {
                        MapFootPrintActivity.startActivity(getActivity(), mUserProfile);
                    }
                    break;
                case R.id.tvCoupon:
                    CouponListActivity.startActivity(getActivity());
                    break;
                case R.id.tvSpecialDescription:
                    // Opens a fixed web page through the app's URL handler.
                    ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), "https://m.travelapp.example/zt/");
                    break;
            }
        } else {
            // Logged out, or no user resolved yet: any widget click opens login.
            startActivityByView(widgetView);
        }
    }

    /**
     * Adopts the manager's current user and reloads or clears the page. Example: on the first call
     * mCurrentUser is null, so pending uploads are aborted, the user is stored and, if logged in,
     * cache and network load start; with the same uid still logged in, only the reload runs.
     */
    private void switchUserLoginState() {
        final User curUser = QaApplication.getUserManager().getUser();
        //切换User
        if (mCurrentUser == null || !mCurrentUser.getUid().equals(curUser.getUid())) {
            // A running upload carries the previous account's token; aborting it keeps its result
            // from reaching the new account's page.
            abortHttpTask(HTTP_TASK_WHAT_AVATAR_UPDATE);
            abortHttpTask(HTTP_TASK_WHAT_COVER_UPDATE);

            mCurrentUser = curUser;
            if (mCurrentUser.isLogin()) {
                launchCacheAndRefreshByNetworkStatus();
            } else {
                // Logged out: clears the header, hides the unread tip and hides the message count.
                mHeaderWidget.invalidate(null, false);
                ViewUtil.hideView(this.findViewById(R.id.vUnreadTip));
                mHeaderWidget.hideMsgCount();
            }
        } else if (mCurrentUser.isLogin()) {
            launchCacheAndRefreshByNetworkStatus();
        }
    }

    @Override
    protected void switchFailedOnFrameRefresh() {
        hideLoading();
        showContent();
        hideErrorTip();
        if (mCurrentUser != null && mCurrentUser.isLogin()) {
            mHeaderWidget.invalidateByError(mCurrentUser);
            mHeaderWidget.hideMsgCount();
        } else {
            mHeaderWidget.invalidate(null, false);
            mHeaderWidget.hideMsgCount();
        }
    }

    /**
     * Last activity-result code above 1000, or -1; reset by invalidateContent.
     */
    int mRequestCode = -1;

    /**
     * Of the handled codes, only the avatar editor's result does work here; a login result is
     * ignored because login arrives through LoginDoneEvent.
     */
    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                break;
            case REQUEST_CODE_AVATAR_EDIT:
                onActivityAvatarEditResult(resultCode, data);
                break;
        }
        mRequestCode = requestCode > 1000 ? requestCode : -1;
    }

    /**
     * Builds the dialog once and reuses it; each option closes the dialog before opening a
     * single-photo picker with its own request code.
     */
    private void showUserEditDialog() {
        if (mUserEditDialog == null) {
            mUserEditDialog = QaDialogUtil.getUserEditDialog(getActivity(), new UserEditDialog.OnUserEditDialogItemClickListener() {

                @Override
                public void onCoverItemClick(UserEditDialog dialog) {
                    dismissUserEditDialog();
                    PhotoAlbumPickActivity.startSinglePhotoPick(getActivity(), false, REQUEST_CODE_COVER_PHOTO);
                }

                @Override
                public void onAvatarItemClick(UserEditDialog dialog) {
                    dismissUserEditDialog();
                    PhotoAlbumPickActivity.startSinglePhotoPick(getActivity(), false, REQUEST_CODE_AVATAR_PHOTO);
                }
            });
        }
        // Prevents showing the same dialog twice.
        if (mUserEditDialog != null && !mUserEditDialog.isShowing()) {
            mUserEditDialog.show();
        }
    }

    private void dismissUserEditDialog() {
        if (mUserEditDialog != null && mUserEditDialog.isShowing()) {
            mUserEditDialog.dismiss();
        }
    }

    /**
     * Sends a picked image to the avatar editor; an empty or missing path ends the flow silently.
     */
    private void onActivityAvatarResult(Intent data) {
        final String imagePath = QaIntentUtil.parseSingleImagePathFromPhotoPickerIntent(data);
        if (TextUtil.isEmpty(imagePath)) {
            return;
        }
        UserAvatarEditActivity.startActivityForResult(getActivity(), imagePath, REQUEST_CODE_AVATAR_EDIT);
    }

    /**
     * Uploads the editor's result. It needs RESULT_OK, intent data, a non-null "userAvatar" extra
     * and network access, otherwise it returns early; the offline case also shows a toast.
     */
    private void onActivityAvatarEditResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        EditPhotoUrl = data.getStringExtra("userAvatar");
        if (EditPhotoUrl == null) {
            return;
        }
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        // The image bytes are read from the edited path and sent with the current user's token;
        // the task id lets account changes and logout abort the upload.
        executeHttpTask(HTTP_TASK_WHAT_AVATAR_UPDATE, UserHtpUtil.getUserUpdateAvatar(
                getCurrentUserToken(), ImageUtil.loadBitmapByteArray(EditPhotoUrl)),
                new QyerJsonListener<UserAvatarUpdate>(UserAvatarUpdate.class) {

                    @Override
                    public void onTaskPre() {
                        showToast(R.string.toast_avatar_update_start);
                        LoadingUtil.show(getActivity());
                    }

                    @Override
                    public void onTaskFailed(int errorType, String errorMsg) {
                        LoadingUtil.hide();
                        // The callbacks only act if the fragment's user still matches the
                        // manager's user, so a result landing after an account switch is silent.
                        if (getCurrentUserId().equals(QaApplication.getUserManager().getUserId())) {
                            showToast(R.string.toast_avatar_update_failed);
                        }
                    }

                    @Override
                    public void onTaskResult(UserAvatarUpdate result) {
                        LoadingUtil.hide();
                        if (getCurrentUserId().equals(QaApplication.getUserManager().getUserId())) {
                            // Marks the upload so the next final self-profile response applies the
                            // avatar again and clears EditPhotoUrl.
                            isUpdatePhoto = true;
                            mHeaderWidget.invalidateAavatar(EditPhotoUrl);
                            showToast(R.string.toast_avatar_update_success);
                        }
                    }
                });
    }

    /**
     * 把bitmap转换成字节流数组
     *
     * @param bitmap Bitmap对象
     * @return 返回字节流数组对象
     */
    public byte[] getBytesByBitmap(Bitmap bitmap) {
        // The buffer is sized to the bitmap's raw byte count; PNG is lossless, so the quality
        // value of 100 has no effect.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bitmap.getByteCount());
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    private boolean isCurrentUserLogin() {
        return mCurrentUser != null && mCurrentUser.isLogin();
    }

    private String getCurrentUserToken() {
        // Both getters return an empty string for no user, so callers can call equals on the
        // result without a null check.
        return mCurrentUser == null ? "" : mCurrentUser.getAccessToken();
    }

    private String getCurrentUserId() {
        return mCurrentUser == null ? "" : mCurrentUser.getUid();
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving while the host activity is finishing are dropped.
            if (!isActivityFinishing()) {
                onReceiveBoradcast(intent);
            }
        }
    };

    /**
     * Registered on the host activity, so it must be unregistered in onDestroy; hasLoaded tracks
     * whether that is needed.
     */
    private void registerMessageBroadcast() {
        final IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("android.intent.qa.action.login.out");
        mIntentFilter.addAction("android.intent.qa.action.login");
        mIntentFilter.addAction("com.torbelio.android.jinnang.biu.common.post.success");
        // Throws NullPointerException if the fragment is not attached.
        Objects.requireNonNull(getActivity()).registerReceiver(mMessageReceiver, mIntentFilter);
    }

    private void unRegisterMessageBroadcast() {
        Objects.requireNonNull(getActivity()).unregisterReceiver(mMessageReceiver);
    }

    private void onReceiveBoradcast(Intent intent) {
        // Logout drops mCurrentUser, so the next switchUserLoginState treats the account as
        // changed; the unread-notice request and both uploads are cancelled.
        if ("android.intent.qa.action.login.out".equals(intent.getAction())) {
            mCurrentUser = null;
            JoyHttp.abort(Integer.valueOf(HTTP_TASK_WHAT_UNREAD_NOTICE));
            abortHttpTask(HTTP_TASK_WHAT_AVATAR_UPDATE);
            abortHttpTask(HTTP_TASK_WHAT_COVER_UPDATE);
            mHeaderWidget.hideMsgCount();
        } else if ("com.torbelio.android.jinnang.biu.common.post.success".equals(intent.getAction())) {
            // The map is only marked here; it is redrawn on the next onResume.
            isPostBiuSuccess = true;
        }
    }

    /**
     * True until the first visible hint; onResume and onActivityCreated only load once it has
     * turned false.
     */
    private boolean mIsFirstVisible = true;
}
