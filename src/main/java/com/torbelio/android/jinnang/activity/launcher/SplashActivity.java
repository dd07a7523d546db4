/*
 * Runs the launch screen: a contract dialog comes first, and only after the user confirms does it
 * request storage permissions, check the push prompt time and clear the badge. The permission
 * result drives initAndEnter, which fills device constants, optionally starts the offline guide
 * list download, updates launch-count preferences, fetches location, prefetches home data and then
 * posts a delayed message that opens the main screen. A weakly referenced handler delivers that
 * message, and finish removes it so a pending entry does not run after the activity closes by
 * another route. The activity also finishes when a SplashEvent arrives on the event bus.
 */
package com.torbelio.android.jinnang.activity.launcher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.amap.api.location.AMapLocation;
import com.rentalor.util.AppInfoUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.MapUtil;
import com.rentalor.util.TextUtil;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.utils.LogMgr;
import com.luck.picture.lib.permissions.RxPermissions;
import com.qy.qycontract.QyContractDialog;
import com.torbelio.android.guide.QyGuideConfig;
import com.torbelio.android.jinnang.DeviceCons;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.MainActivity;
import com.torbelio.android.jinnang.activity.webview.ContractWebActivity;
import com.torbelio.android.jinnang.event.SplashEvent;
import com.torbelio.android.jinnang.httptask.BaseHtpUtil;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.torbelio.android.jinnang.utils.BadgerUtil;
import com.torbelio.android.jinnang.utils.ChannelUtils;
import com.torbelio.android.jinnang.utils.LocationUtil;
import com.torbelio.android.jinnang.view.QaHomeDealAction;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 起始页
 */
public class SplashActivity extends BaseUiActivity {

    /**
     * Request code checked in onActivityResult; a result carrying it reruns the storage permission
     * request.
     */
    private static final int REQ_SETTING_PERMISSION = 112;

    /**
     * Created in onCreate, before any path that can reach cancelEnterMainMsg, which dereferences
     * it without a null check.
     */
    private MyHandler startMainHandle;
    private static final int WHAT_MSG_ENTER_MAIN = 111;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(DeviceUtil.isAllScreen()){
            getWindow().setNavigationBarColor(Color.WHITE);
        }
        startMainHandle = new MyHandler(this);
        setContentView(R.layout.act_launcher_splash);
        // Declining leaves through onBackPressed; confirming starts the permission request that
        // eventually leads to the main screen.
        new QyContractDialog.Builder(this).setEventListener(new QyContractDialog.EventListener() {
            @Override
            public void onConfirm() {
                checkPermissions();
                checkAndOperateToOpenPush();
                clearBadger();
            }

            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public void onClickContract(String url) {
                ContractWebActivity.startActivity(SplashActivity.this, url);
            }
        }).show();

        // The guard avoids a second registration of the same instance; the subscription lets
        // another screen, such as the ad screen's finish, close this one by posting SplashEvent.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    private void checkPermissions(){
        // With two permissions, this RxPermissions request emits one combined boolean, true only
        // when both are granted. The result only decides whether the offline guide list downloads;
        // the app enters the main screen whether the request is granted, denied or fails.
        new RxPermissions(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onNext(Boolean granted) {
                        initAndEnter(granted);
                    }

                    @Override
                    public void onError(Throwable e) {
                        initAndEnter(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQ_SETTING_PERMISSION){
            checkPermissions();
        }
    }

    /**
     * isInitGuide is the storage permission result; without it only the guide download is skipped
     * and every other step still runs.
     */
    private void initAndEnter(boolean isInitGuide) {
        initDeviceCons();
        if (isInitGuide) {
            initGuideLocal(); // 初始化离线Guide列表
        }
        initSharePreference();
        initLocation();
        delayStartMainActivity();
    }

    /**
     * 检查用户使用APP的状态，初始化时各种判断
     */
    private void initSharePreference() {
        // When the stored version code is below the running one, the launch counter and both app
        // comment alert flags are reset; a first launch also resets the counter, and this launch
        // is then counted.
        if (QaApplication.getCommonPrefs().isVersionCodeLessThan(AppInfoUtil.getVersionCode())) {
            QaApplication.getCommonPrefs().removeOpenAppTimes();
            QaApplication.getCommonPrefs().saveNeverAlertAppComment(false);
            QaApplication.getCommonPrefs().saveShownAppCommentAlert(false);
        }
        if (QaApplication.getCommonPrefs().isFirstLaunch()) {
            QaApplication.getCommonPrefs().removeOpenAppTimes();
        }
        // 记录打开APP的次数
        QaApplication.getCommonPrefs().saveOpenAppTimes();
    }

    @Override
    public void finish() {
        // Removing the message before super.finish keeps a queued entry from opening the main
        // screen after this activity closed through back, the event bus or the handler itself.
        cancelEnterMainMsg();
        super.finish();
    }

    public void cancelEnterMainMsg() {
        if (startMainHandle.hasMessages(WHAT_MSG_ENTER_MAIN)) {
            startMainHandle.removeMessages(WHAT_MSG_ENTER_MAIN);
        }
    }

    @Override
    protected void initContentView(){}

    private void delayStartMainActivity() {
        QaHomeDealAction homeDealAction = new QaHomeDealAction(this);
        homeDealAction.asyncCookie();
        homeDealAction.asyncData();
        // The cookie and data calls are started but not awaited; one second later the handler
        // opens the main screen.
        startMainHandle.sendEmptyMessageDelayed(WHAT_MSG_ENTER_MAIN, 1000);
    }

    private static class MyHandler extends Handler {

        /**
         * A weak reference lets the activity be collected while a delayed message is still queued.
         */
        private WeakReference<SplashActivity> activitySoftReference;

        MyHandler(SplashActivity activity) {
            this.activitySoftReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activitySoftReference != null) {
                SplashActivity activity = activitySoftReference.get();
                // Skips entry when the activity is already finishing, for example after the user
                // backed out; window animations are turned off so the switch has no transition,
                // and the original intent is forwarded to the main screen.
                if (activity != null && !activity.isFinishing()) {
                    activity.getWindow().setWindowAnimations(0);
                    MainActivity.startActivity(activity, activity.getIntent());
                    activity.finish();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // True consumes the back key so it does nothing here; every other key returns false
        // without calling super.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void onBackPressed() {
        // Disabling window animations makes the exit taken by the dialog's cancel path instant.
        getWindow().setWindowAnimations(0);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSplashFinish(SplashEvent event){
        // Any non-null SplashEvent closes this screen, and through finish also removes the pending
        // entry message.
        if(event != null){
            finish();
        }
    }

    private void clearBadger(){
        // On devices whose lowercased manufacturer matches the checked value, the launcher badge
        // is set to 0 locally; for a logged-in user a refresh-only GET to the URL_PUSH_REST_NUM
        // endpoint is also sent, its response ignored and failures printed only in debug builds.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        // 华为手机手动清除角标
        if(TextUtil.isNotEmpty(manufacturer) && manufacturer.contains("huawei")){
            BadgerUtil.addBadger(SplashActivity.this, 0);
            if (QaApplication.getUserManager().isLogin()) {
                QyerRequest<String> request = QyerReqFactory.newGet(UserHtpUtil.URL_PUSH_REST_NUM, String.class, UserHtpUtil.getPushParams());
                JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (LogMgr.isDebug()) {
                            throwable.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    private void initGuideLocal() {
        QyGuideConfig.ayscDownloadGuideList(getApplicationContext());
    }

    private void initDeviceCons() {
        // Device id and channel are written to static fields as the first step of initAndEnter.
        DeviceCons.DEVICE_IMEI = com.ixletro.utils.DeviceUtil.getUniqueId(SplashActivity.this);
        DeviceCons.APP_CHANNEL_NAME = ChannelUtils.getChannel(this);
    }

    private void initLocation() {
        try {
            // With location permission a single location is requested and, on success, added to
            // the base request parameters; without it the cached location is cleared. Any
            // exception is caught, so initAndEnter still goes on to the delayed entry.
            boolean isPermissions = MapUtil.checkPermissions(this);
            // 无定位权限时清除缓存的经纬度
            if (isPermissions) {
                QaApplication.getLocationUtil().getOnceLocation(new LocationUtil.QyerLocationListener() {
                    @Override
                    public void onLocationSuccess(AMapLocation location) {
                        BaseHtpUtil.addBaseParamsLocation(location);
                        LogMgr.e("Permissions:   location:" + location.toString());
                    }

                    @Override
                    public void onLocationFailed(int errorCode) {
                    }
                });
                LogMgr.e("Permissions: true");
            } else {
                QaApplication.getLocationUtil().removevCacheLocation();
                LogMgr.e("Permissions: falses");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkAndOperateToOpenPush() {
        // Compares whole seconds against the stored next time: for example 12,345,678 ms becomes
        // 12,345 s, which must exceed the stored value for the push prompt to be flagged.
        long currentTime = System.currentTimeMillis();
        long intervalTime = currentTime / 1000;
        if (intervalTime > QaApplication.getCommonPrefs().getOpenPushNextTime()) {
            QaApplication.getCommonPrefs().openOpenPushPop();
        }
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        activity.startActivity(intent);
    }
}
