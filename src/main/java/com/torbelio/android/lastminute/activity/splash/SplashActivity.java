/*
 * Shows a splash screen that sends the user to the first-run guide or the main screen after about
 * three seconds. On Android 6.0 and later it first asks for any missing phone, storage or location
 * permissions, and it goes on only if all are granted. startSplash then starts several jobs side
 * by side: server time sync, the start image request, location, a one-time preload, analytics, and
 * a delayed jump. Three paths lead to goToNextPage: the 3000 ms delayed runnable, the countdown's
 * onFinish, and the skip button. When the start image arrives, it cancels the delayed jump and
 * either leaves at once or shows the image with a countdown. The timeSynced flag is shared between
 * the time callbacks and onDestroy, so a server time is set in DestinationCache on every path.
 */
package com.torbelio.android.lastminute.activity.splash;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentalor.util.DensityUtils;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.Logger;
import com.rentalor.util.StringUtil;
import com.rentalor.util.UserManager2;
import com.rentalor.util.ViewUtils;
import com.rentalor.view.QaTextView;
import com.umeng.analytics.MobclickAgent;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.main.MainActivity;
import com.torbelio.android.lastminute.bean.ServerTime;
import com.torbelio.android.lastminute.bean.main.StartImage;
import com.torbelio.android.lastminute.httptask.MainHtpUtil;
import com.torbelio.android.lastminute.httptask.DealHtpUtil;
import com.torbelio.android.lastminute.manager.LocationManager;
import com.torbelio.android.lastminute.util.AppFlags;
import com.torbelio.android.lastminute.utils.QlStorageUtil;
import com.torbelio.android.lastminute.util.ChannelUtil;
import com.torbelio.android.lastminute.util.DestinationCache;
import com.torbelio.android.lastminute.util.LocalCache;
import com.torbelio.android.lastminute.util.TimeFormatter;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.httptask.HttpTaskCallback;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class SplashActivity extends QyerActivity {


    /**
     * Request codes that tell the two HTTP tasks run through executeHttpTask apart.
     */
    private final int serverTimeRequestCode = 110;
    private final int startImageRequestCode = 111;

    private QaTextView timeText;
    private SimpleDraweeView adImage;
    private LinearLayout jumpLayout;
    private ImageView logoImage;
    private SplashCountDown countDownTimer;

    /**
     * Becomes true once DestinationCache has a server time from any source; onDestroy checks it
     * and writes the local clock if no callback did.
     */
    private boolean timeSynced = false;
    /**
     * Used both as the countdown length and as the delay of the fallback jump, so both end at the
     * same moment.
     */
    private final int splashDuration = 3000;

    private Handler handler;
    /**
     * Kept in a field so that handleStartImage and onDestroy can remove this exact runnable from
     * the shared main handler.
     */
    private Runnable jumpRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash_new);
        handler = QyerApplication.getMainHandler();
        jumpRunnable = new Runnable() {
            @Override
            public void run() {
                goToNextPage();
            }
        };

        // Only permissions that are currently denied are requested; if none are, this block falls
        // through to startSplash.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> listPermissions = new ArrayList<>(3);
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                listPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                listPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                listPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            int len = listPermissions.size();
            if (len > 0) {
                String[] permissions = new String[len];
                permissions = listPermissions.toArray(permissions);
                // The request code 100 must match the check in onRequestPermissionsResult;
                // returning here delays the splash until the user answers.
                requestPermissions(permissions, 100);
                return;
            }
        }

        startSplash();
    }


    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Despite the variable name, the flag covers every requested permission, not just phone
        // state.
        if (requestCode == 100) {
            // granted only if there is at least one result and none was denied
            boolean isReadPhonePermissonGranted = false;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    isReadPhonePermissonGranted = false;
                    break;
                }
                isReadPhonePermissonGranted = true;
            }
            if (isReadPhonePermissonGranted) {
                // The device id is read again because READ_PHONE_STATE may only now be granted.
                AppFlags.deviceId = DeviceUtil.getDeviceId();
                startSplash();
                return;
            }
            // A single denial, or an empty result from a cancelled dialog, closes the app with a
            // toast.
            showToast(R.string.toast_please_grant_permissons);
            finish();
        }
    }

    /**
     * Runs at most once per activity, either from onCreate or after the permissions are granted.
     * countDownTimer is only built here, so it stays null when the user refuses permissions.
     */
    private void startSplash() {
        countDownTimer = new SplashCountDown(splashDuration, 100);
        syncServerTime();
        loadStartImage();
        initLocation();
        preloadData();
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(QyerApplication.getContext(), "YOUR_APP_KEY", ChannelUtil.getChannel(this)));
        // This is the fallback exit: without network, or when the start image request fails, no
        // callback removes it, so the page leaves after 3000 ms.
        handler.postDelayed(jumpRunnable, splashDuration);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initTitleView() {

    }

    @Override
    protected void initContentView() {
        adImage = (SimpleDraweeView) findViewById(R.id.aivAd);
        logoImage = (ImageView) findViewById(R.id.ivQyer);
        jumpLayout = (LinearLayout) findViewById(R.id.llJump);
        timeText = (QaTextView) findViewById(R.id.tvTime);
        jumpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextPage();
            }
        });

        showLogo();
    }


    private void showLogo() {
        // The switch has only a default branch, so every channel gets the same bottom logo.
        switch (ChannelUtil.getChannel(this)) {
            default:
                logoImage.setImageResource(R.drawable.bg_splash_botom_qyer);
                break;
        }
    }

    /**
     * First launches go to the guide and later launches go to the main screen. finish() removes
     * the splash, so it can't be reached again with back.
     */
    private void goToNextPage() {
        if (QyerApplication.getDataManager().isFirstRunApp()) {
            SplashGuideActivity.startGuideActivity(this);
        } else {
            MainActivity.start(this);
        }
        finish();
    }


    private void loadStartImage() {
        // When offline, no request is sent and navigation is left to the delayed jump.
        if (!DeviceUtil.isNetworkUnavailable()) {
            // The size string asks the server for an image meant for a 1080x1920 screen.
            executeHttpTask(startImageRequestCode, MainHtpUtil.getAppGetStartImageRequest("1080x1920"), new HttpTaskCallback(StartImage.class) {
                @Override
                public void onTaskResult(Object data) {
                    handleStartImage((StartImage) data);
                }

                @Override
                public void onTaskPre() {

                }

                // Failure does nothing here, so the pending 3000 ms jump still moves the user on.
                @Override
                public void onTaskFailed(int requestCode, String failedReason) {
                }

                public void handleStartImage(StartImage startImage) {
                    // The pending jump is removed first, so the 3000 ms timer can't pull the user
                    // away while the start image and its own countdown are shown.
                    handler.removeCallbacks(jumpRunnable);
                    // Both the image URL and the click-through URL are needed; if either is empty,
                    // the page moves on right away.
                    if (StringUtil.isEmpty(startImage.getUrl()) || StringUtil.isEmpty(startImage.getWeb_url())) {
                        goToNextPage();
                    } else {
                        showStartImage(startImage);
                    }
                }
            });
        }
    }

    private void syncServerTime() {
        // Offline, the local clock in seconds (currentTimeMillis / 1000) stands in for server
        // time, and no request is sent.
        if (DeviceUtil.isNetworkUnavailable()) {
            timeSynced = true;
            DestinationCache.getInstance().setServerTime(System.currentTimeMillis() / 1000);
            return;
        }
        executeHttpTask(serverTimeRequestCode, DealHtpUtil.getServerTime(), new HttpTaskCallback(ServerTime.class) {
            @Override
            public void onTaskPre() {
                // Cleared when the request starts, so onDestroy fills in the local time if the
                // activity dies before any result comes back.
                timeSynced = false;
            }

            @Override
            public void onTaskResult(Object data) {
                handleServerTime((ServerTime) data);

            }

            public void handleServerTime(ServerTime serverTime) {
                DestinationCache.getInstance().setServerTime(serverTime.getTimeLong());
                timeSynced = true;
            }

            @Override
            public void onTaskFailed(int requestCode, String failedReason) {
                DestinationCache.getInstance().setServerTime(System.currentTimeMillis() / 1000);
                timeSynced = true;
            }

            @Override
            public void onTaskAbort() {
                DestinationCache.getInstance().setServerTime(System.currentTimeMillis() / 1000);
                timeSynced = true;
            }
        });
    }

    private void showStartImage(final StartImage startImage) {

        // A stored skip flag overrides a valid start image and sends the user on at once.
        if (LocalCache.getInstance().isSkipStartImage()) {
            goToNextPage();
        } else {

            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUmengEvent("appstartclick");
                    // The countdown is cancelled so its onFinish does not call goToNextPage after
                    // the click has already opened the main screen with the URL.
                    countDownTimer.cancel();
                    MainActivity.startWithUrl(SplashActivity.this, startImage.getWeb_url());
                    finish();
                }
            });

            BaseControllerListener listener = new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                    showFinalImage(id, (ImageInfo) imageInfo, animatable);
                }

                @Override
                public void onIntermediateImageSet(String id, Object imageInfo) {
                    showIntermediateImage(id, (ImageInfo) imageInfo);
                }

                // The skip button appears only once the full image is set. It stays hidden during
                // intermediate stages and on failure, in which case the countdown still finishes
                // the page.
                public void showFinalImage(String id, ImageInfo imageInfo, Animatable animatable) {
                    ViewUtils.showView(jumpLayout);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    ViewUtils.hideView(jumpLayout);
                }

                public void showIntermediateImage(String id, ImageInfo imageInfo) {
                    ViewUtils.hideView(jumpLayout);
                }
            };
            // The decode is resized to the screen width by the height minus 132 dp. For example, a
            // 1080x1920 screen at density 3 gives 1080x1524.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(FrescoUtil.getUriFromyNetImg(startImage.getUrl()))
                    .setResizeOptions(new ResizeOptions(DeviceUtil.getScreenWidth(),
                            DeviceUtil.getScreenHeight() - DensityUtils.dpToPx(132.0F))).build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(listener)
                    .setImageRequest(request)
                    .build();
            adImage.setController(controller);

            // The countdown starts when the image request is attached, not when the image appears,
            // so slow loading uses up part of the three seconds.
            countDownTimer.start();
        }
    }


    private void initLocation() {
        LocationManager qState = QyerApplication.getLocalManager();
        // 去初始化定位信息。
        qState.startLocation(new LocationManager.LocationCallback() {
            @Override
            public void onLocationStart() {

            }

            @Override
            public void onLocationSuccess(LocationManager.LocationResult info) {
                // Coordinates are stored only on success; on failure the user manager keeps
                // whatever values it already held.
                UserManager2.getInstance().setLatitude(info.latitude);
                UserManager2.getInstance().setLongitude(info.longitude);
                Logger.d("SplashActivity", "onLocationSuccess");
            }

            @Override
            public void onLocationFailed(int errorcode) {
                Logger.d("SplashActivity", "onLocationFailed");
            }
        });
    }

    private void preloadData() {
        // Runs once per install state: the flag is set only after the web view cache folder is created on
        // the io scheduler.
        if (!LocalCache.getInstance().isDataPreloaded()) {
            Schedulers.io().createWorker().schedule(new Action0() {
                @Override
                public void call() {
                    QlStorageUtil.getWebViewCacheDir();
                    LocalCache.getInstance().setDataPreloaded();
                }
            });
        }
    }

    /**
     * Back is ignored, so the splash can only be left through one of its own exits.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    protected void onDestroy() {
        // Covers the case where the activity is destroyed while the time request is still pending.
        if (!timeSynced) {
            DestinationCache.getInstance().setServerTime(System.currentTimeMillis() / 1000);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Timer, delayed jump and HTTP tasks are all stopped, so none of them can call
        // goToNextPage or touch views after the activity is gone.
        if (handler != null) {
            handler.removeCallbacks(jumpRunnable);
        }
        abortAllHttpTask();
        super.onDestroy();
    }

    /**
     * Ticks every 100 ms over splashDuration, updates the seconds label, and leaves the page when
     * it ends.
     */
    private class SplashCountDown extends CountDownTimer {

        public SplashCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long l) {
            if (timeText != null) {
                // The argument l is the milliseconds left. Adding 900 ms shifts the value before
                // formatting: for example, 2150 ms left becomes 3050, so a formatter that
                // truncates to whole seconds shows 3 rather than 2.
                String time = "" + TimeFormatter.formatSeconds(900L + l);//取四舍五入
                timeText.setText(time + "S");
            }
        }

        @Override
        public void onFinish() {
            goToNextPage();
        }

    }

}
