/*
 * Settings screen for an all-push switch and four interaction push switches, kept in step with
 * CommonPrefs, the server and the system notification permission. The all-push state follows the
 * system: initPushState runs from initContentView and from each logged-in onResume, and posts the
 * system value as all_push when it differs from the stored preference. The interaction states are
 * loaded from the server, and while all push is on, each toggle posts its own type. A successful
 * post saves to CommonPrefs; a failed one resets the switch from CommonPrefs. Logged out, every
 * switch is disabled and gets no listener, and touches are swallowed while the network is down.
 */
package com.torbelio.android.jinnang.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.rentalor.util.ActivityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.lollipop.switchbutton.SwitchButton;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.setting.UserPushStatus;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SettingHttpUtil;
import com.torbelio.android.jinnang.prefs.CommonPrefs;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.activity.QyerActivity;

import rx.functions.Action1;

/**
 * <p>Title:消息推送设置界面</p>
 */
public class PushSettingActivity extends QyerActivity implements CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    /**
     * Push type keys sent to the server; onSetPushSuccessCallback and onSetPushFailedCallback
     * match these same texts as string literals, so changing a value here stops those callbacks
     * from handling that type.
     */
    private final String           PUSH_TYPE_ALL_PUSH;
    private final String           PUSH_TYPE_PMS_PUSH;
    private final String           PUSH_TYPE_NEW_FANS_PUSH;
    private final String           PUSH_TYPE_REPLY_PUSH;
    private final String           PUSH_TYPE_LIKE_COLLECT_PUSH;

    @BindView(R.id.tbAllPush)
    SwitchButton                   mAllPush;

    @BindView(R.id.llInteractiveDiv)
    LinearLayout                   mInteractiveDiv;

    @BindView(R.id.tbRemindPms)
    SwitchButton                   mSbPmsRemind;

    @BindView(R.id.tbRemindNewFans)
    SwitchButton                   mSbNewFansRemind;

    @BindView(R.id.tbRemindReply)
    SwitchButton                   mSbReplyRemind;

    @BindView(R.id.tbRemindLikeCollect)
    SwitchButton                   mSbLikeCollectRemind;

    /**
     * Shared by every post type, so starting any post aborts the one still running, whatever its
     * type.
     */
    private QyerRequest<String>    requestPushStatus;

    public PushSettingActivity() {
        PUSH_TYPE_ALL_PUSH = "all_push";
        PUSH_TYPE_PMS_PUSH = "pms_push";
        PUSH_TYPE_NEW_FANS_PUSH = "newfans_push";
        PUSH_TYPE_REPLY_PUSH = "replay_push";
        PUSH_TYPE_LIKE_COLLECT_PUSH = "likecollect_push";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initContentView binds the switches from this layout, so the layout must be set before
        // that binding.
        setContentView(R.layout.act_setting_push);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the system notification setting on every resume while logged in, for example
        // after returning from the system page opened by onCheckedChanged.
        if (QaApplication.getUserManager().isLogin()) {
            initPushState();
        }
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.push_setting);
        setStatusBarColor(getResources().getColor(R.color.qa_bg_status_bar_main));
        getTitleView().setElevation(DensityUtil.dip2px(this, 4));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initContentView() {
        ButterKnife.bind(this);
        // Called even when logged out; the login check inside then skips the post and only
        // refreshes the switches from prefs.
        initPushState();
        if (QaApplication.getUserManager().isLogin()) {
            invalidatePushButtonStateByEnable();
            // Prefs give an immediate state; the server response then overwrites the four
            // interaction switches and their prefs.
            requestForPushStatus();

            // Listeners are attached only when logged in, so a logged-out screen never posts a
            // change.
            mAllPush.setOnCheckedChangeListener(this);
            mSbPmsRemind.setOnCheckedChangeListener(this);
            mSbNewFansRemind.setOnCheckedChangeListener(this);
            mSbReplyRemind.setOnCheckedChangeListener(this);
            mSbLikeCollectRemind.setOnCheckedChangeListener(this);
        } else {//未登录
            mAllPush.setEnabled(false);
            mSbPmsRemind.setEnabled(false);
            mSbNewFansRemind.setEnabled(false);
            mSbReplyRemind.setEnabled(false);
            mSbLikeCollectRemind.setEnabled(false);
            ViewUtil.hideView(mInteractiveDiv);
        }
    }

    /** 通知栏状态，被系统通知栏控制，非 QA 后台 */
    private void initPushState() {
        // True when the system allows this app's notifications.
        boolean cancelStatus = NotificationManagerCompat.from(this).areNotificationsEnabled();//系统通知设置
        //系统通知状态是否和 preference 相同
        boolean isSame = cancelStatus == CommonPrefs.getInstance(this).isAllPushEnable();

        // The system value is posted as all_push, only while logged in. Prefs change only on
        // success, so after a failed post the mismatch is still there and is posted again on the
        // next check.
        if (!isSame && QaApplication.getUserManager().isLogin()) {//系统设置修改过之后，post 设置后台
            postPushStatus(PUSH_TYPE_ALL_PUSH, cancelStatus);//post 到后台并保存到 Preference
        } else {
            // Reached when the states match or the user is logged out; the switches are set from
            // prefs and no request is made.
            invalidatePushButtonStateByEnable();
        }
    }

    //根据 push enable 刷新按钮总体状态
    private void invalidatePushButtonStateByEnable() {
        // Reads only local prefs, and the interaction group is shown only while the stored
        // all-push value is on, whatever the system currently says.
        mAllPush.setChecked(CommonPrefs.getInstance(this).isAllPushEnable(), false);
        mSbPmsRemind.setChecked(QaApplication.getCommonPrefs().isSessionPushEnable(), false);
        mSbNewFansRemind.setChecked(CommonPrefs.getInstance(this).isNewFansPushEnable(), false);
        mSbReplyRemind.setChecked(CommonPrefs.getInstance(this).isReplyAnswerPushEnable(), false);
        mSbLikeCollectRemind.setChecked(CommonPrefs.getInstance(this).isLikeCollectPushEnable(), false);
        if (CommonPrefs.getInstance(this).isAllPushEnable()) {
            ViewUtil.showView(mInteractiveDiv);
        } else {
            ViewUtil.hideView(mInteractiveDiv);
        }
    }

    //请求推送状态，个别消息的推送状态
    private void requestForPushStatus() {
        // Fetches the per-type states; the all-push value is not taken from this response.
        QyerRequest<UserPushStatus> request = QyerReqFactory.newGet(HttpApi.URL_USER_PUSH_STATUS, UserPushStatus.class, SettingHttpUtil
                .getPushStatus(QaApplication.getUserManager().getUserToken()), SettingHttpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<UserPushStatus>() {
            @Override
            public void call(UserPushStatus status) {
                //invalidate buttons's status of interact
                mSbPmsRemind.setChecked(status.isPms_push_status(), false);
                mSbNewFansRemind.setChecked(status.isNewfans_push_status(), false);
                mSbReplyRemind.setChecked(status.isReplay_push_status(), false);
                mSbLikeCollectRemind.setChecked(status.isLikecollect_push_status(), false);
                //sharedPrefs's save
                QaApplication.getCommonPrefs().saveSessionPushEnable(status.isPms_push_status());
                QaApplication.getCommonPrefs().saveNewFansPushEnable(status.isNewfans_push_status());
                QaApplication.getCommonPrefs().saveReplyAnswerPushEnable(status.isReplay_push_status());
                QaApplication.getCommonPrefs().saveLikeCollectPushEnable(status.isLikecollect_push_status());
                // The thread push state is saved as well, though no switch on this screen shows
                // it.
                QaApplication.getCommonPrefs().saveThreadPushEnable(status.isThread_push_status());
            }
        }, new QyerErrorAction() {
            // Errors only go to the base handler, so the switches keep the values already set from
            // prefs.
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

    //设置推送状态
    private void postPushStatus(final String type, final boolean isChecked) {
        JoyHttp.abort(requestPushStatus);
        // The value is sent as "1" for on and "0" for off.
        requestPushStatus = QyerReqFactory.newPost(HttpApi.URL_PUST_SET_USER_PUSH_STATUS, String.class, SettingHttpUtil.getPostPushStatus(QaApplication
                .getUserManager()
                .getUserToken(), type, isChecked ? "1" : "0"), SettingHttpUtil.getBaseHeader());
        // Both outcomes pass on the type and the requested value, so the callbacks can save or
        // revert the matching switch.
        JoyHttp.getLauncher().launchRefreshOnly(requestPushStatus).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                onSetPushSuccessCallback(type, isChecked);
            }
        }, new QyerErrorAction() {
            @Override
            public void call(Throwable throwable) {
                // Only this overload reverts the switch; the JoyError overload below only
                // delegates to the base handler.
                onSetPushFailedCallback(type, isChecked);
                super.call(throwable);
            }

            @Override
            public void call(JoyError joyError) {
                super.call(joyError);
            }
        });
    }

    private void onSetPushSuccessCallback(String type, boolean isChecked) {
        // On success the preference is brought in line with the switch the user already moved,
        // while all_push rewrites every switch and preference. A type with no matching case is
        // ignored.
        switch (type) {
        case "all_push":
            invalidatePushButtonsAndSaveEnable(isChecked);
            break;
        case "pms_push":
            QaApplication.getCommonPrefs().saveSessionPushEnable(isChecked);
            break;
        case "newfans_push":
            QaApplication.getCommonPrefs().saveNewFansPushEnable(isChecked);
            break;
        case "replay_push":
            QaApplication.getCommonPrefs().saveReplyAnswerPushEnable(isChecked);
            break;
        case "likecollect_push":
            QaApplication.getCommonPrefs().saveLikeCollectPushEnable(isChecked);
            break;
        }
    }

    //设置推送错误回调
    private void onSetPushFailedCallback(String type, boolean isChecked) {
        switch (type) {
        case "all_push":
            // The toast names the direction that was attempted, and the switch returns to the
            // value in CommonPrefs, which this failed post did not change.
            showToast(isChecked ? R.string.toast_push_all_open_failed : R.string.toast_push_all_close_failed);
            mAllPush.setChecked(QaApplication.getCommonPrefs().isAllPushEnable(), false);
            break;
        case "pms_push":
            showToast(isChecked ? R.string.toast_push_session_open_failed : R.string.toast_push_session_close_failed);
            mSbPmsRemind.setChecked(QaApplication.getCommonPrefs().isSessionPushEnable(), false);
            break;
        case "newfans_push":
            showToast(isChecked ? R.string.toast_push_new_fans_open_failed : R.string.toast_push_new_fans_close_failed);
            mSbNewFansRemind.setChecked(QaApplication.getCommonPrefs().isNewFansPushEnable(), false);
            break;
        case "replay_push":
            showToast(isChecked ? R.string.toast_push_reply_open_failed : R.string.toast_push_reply_close_failed);
            mSbReplyRemind.setChecked(QaApplication.getCommonPrefs().isReplyAnswerPushEnable(), false);
            break;
        case "likecollect_push":
            showToast(isChecked ? R.string.toast_push_like_collect_open_failed : R.string.toast_push_like_collect_close_failed);
            mSbLikeCollectRemind.setChecked(QaApplication.getCommonPrefs().isLikeCollectPushEnable(), false);
            break;
        }
    }

    private void invalidatePushButtonsAndSaveEnable(boolean isChecked) {
        // Turning all push on or off sets all five switches and their preferences to the same
        // value; the thread push preference is left as it was.
        mAllPush.setChecked(isChecked, false);
        mSbPmsRemind.setChecked(isChecked, false);
        mSbNewFansRemind.setChecked(isChecked, false);
        mSbReplyRemind.setChecked(isChecked, false);
        mSbLikeCollectRemind.setChecked(isChecked, false);

        QaApplication.getCommonPrefs().saveAllPushEnable(isChecked);
        QaApplication.getCommonPrefs().saveSessionPushEnable(isChecked);
        QaApplication.getCommonPrefs().saveNewFansPushEnable(isChecked);
        QaApplication.getCommonPrefs().saveReplyAnswerPushEnable(isChecked);
        QaApplication.getCommonPrefs().saveLikeCollectPushEnable(isChecked);
        if (isChecked) {
            ViewUtil.showView(mInteractiveDiv);
        } else {
            ViewUtil.hideView(mInteractiveDiv);
        }
    }

    @Override
    @OnTouch({ R.id.tbAllPush, R.id.tbRemindPms, R.id.tbRemindNewFans, R.id.tbRemindReply, R.id.tbRemindLikeCollect})
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch, so a switch cannot be toggled while offline;
        // returning false lets the switch handle the touch normally.
        boolean disable = DeviceUtil.isNetworkDisable();
        if (disable) {
            showToast(R.string.toast_common_no_network);
            return true;
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A per-type switch posts its own type only while the stored all-push value is on.
        // Toggling the all-push switch, or any switch while that value is off, opens the app's
        // system notification settings instead, and the next onResume reconciles the master state
        // with the system.
        if (buttonView.getId() != R.id.tbAllPush && CommonPrefs.getInstance(this).isAllPushEnable()) {
            switch (buttonView.getId()) {
            case R.id.tbAllPush:
                postPushStatus(PUSH_TYPE_ALL_PUSH, mAllPush.isChecked());
                break;
            case R.id.tbRemindPms:
                postPushStatus(PUSH_TYPE_PMS_PUSH, mSbPmsRemind.isChecked());
                break;
            case R.id.tbRemindNewFans:
                postPushStatus(PUSH_TYPE_NEW_FANS_PUSH, mSbNewFansRemind.isChecked());
                break;
            case R.id.tbRemindReply:
                postPushStatus(PUSH_TYPE_REPLY_PUSH, mSbReplyRemind.isChecked());
                break;
            case R.id.tbRemindLikeCollect:
                postPushStatus(PUSH_TYPE_LIKE_COLLECT_PUSH, mSbLikeCollectRemind.isChecked());
                break;
            }
            return;
        }
        //总开关由系统通知设置控制，跳转到系统设置页面手动开启或关闭
        ActivityUtil.startAPPNotifySetting(this);
    }

    public static void clearPrefs() {
        // Restores all five push preferences to on; the thread push preference is not reset.
        QaApplication.getCommonPrefs().saveAllPushEnable(true);
        QaApplication.getCommonPrefs().saveSessionPushEnable(true);
        QaApplication.getCommonPrefs().saveNewFansPushEnable(true);
        QaApplication.getCommonPrefs().saveReplyAnswerPushEnable(true);
        QaApplication.getCommonPrefs().saveLikeCollectPushEnable(true);
    }

    public static void startActivity(Activity context) {
        Intent starter = new Intent(context, PushSettingActivity.class);
        context.startActivity(starter);
    }
}
