/*
 * Shows a full-screen launch ad, a video when it is already downloaded or an image otherwise, with
 * a skip label counting down. The starter packs the media URLs, hold time and ad object into
 * extras, copying the caller's extras only for a push intent so they are forwarded with getIntent
 * to the main screen. initData turns the hold time into milliseconds and initContentView chooses
 * the media and starts the timer. When the timer ends or skip is tapped, stopAd opens the main
 * screen, while tapping the ad opens it with the ad object. finish posts SplashEvent on each call,
 * closing a subscribed splash screen.
 */
package com.torbelio.android.jinnang.activity.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.ui.activity.BaseUiActivity;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.MainActivity;
import com.torbelio.android.jinnang.activity.main.MainActivityIntentHelper;
import com.torbelio.android.jinnang.adapter.video.widget.ScaleType;
import com.torbelio.android.jinnang.adapter.video.widget.TextureVideoView;
import com.torbelio.android.jinnang.bean.ad.QyerBaseAd;
import com.torbelio.android.jinnang.event.SplashEvent;
import com.torbelio.android.jinnang.manager.video.VideoDownloadManager;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * 开屏广告页：视频/图片
 */
public class SplashAdActivity extends BaseUiActivity implements View.OnClickListener {

    @BindView(R.id.aiv_ad)
    FrescoImageView aivAd;
    @BindView(R.id.video_view)
    TextureVideoView videoView;
    @BindView(R.id.ivAdMark)
    ImageView ivAdMark;
    @BindView(R.id.tv_skipe)
    TextView tvSkipe;

    private QyerBaseAd qyerBaseAd;
    private CountDownTimer timer;
    int mLast;
    /**
     * Added to the countdown so the first tick shows the full hold time: 3000 + 290 gives 3290 ms,
     * which rounds to 3s.
     */
    private final int HOLD_TIME_MILLIS_OFFSET = 290;

    public static void startActivity(Activity activity, Intent intent,
                                     String photoUrl, String videoUrl, QyerBaseAd qyerBaseAd,int holdTime) {
        // When both URLs are empty the method returns without starting anything.
        if (TextUtil.isEmpty(photoUrl) && TextUtil.isEmpty(videoUrl)) {
            return;
        }

        Intent spashAdIntent = new Intent();
        if (MainActivityIntentHelper.checkIsPushIntent(intent)) {
            spashAdIntent.putExtras(intent);
        }
        spashAdIntent.setClass(activity, SplashAdActivity.class);
        spashAdIntent.putExtra("PHOTO_URL", photoUrl);
        spashAdIntent.putExtra("VIDEO_URL", videoUrl);
        spashAdIntent.putExtra("HOLD_TIME",holdTime);
        // The cast needs the ad object to be Parcelable at runtime; a null ad stays null, which
        // hides the ad mark and makes a tap act like skip.
        spashAdIntent.putExtra("BASE_AD", (android.os.Parcelable) qyerBaseAd);
        activity.startActivity(spashAdIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash_ad);
    }

    @Override
    protected void initData() {
        ButterKnife.bind(this);
        qyerBaseAd = getIntent().getParcelableExtra("BASE_AD");
        // A missing or zero hold time falls back to 3 seconds before conversion to milliseconds: 5
        // becomes 5000, 0 becomes 3000.
        mLast = getIntent().getIntExtra("HOLD_TIME", 3);
        if (mLast == 0)
            mLast = 3;

        mLast = mLast * 1000;

    }

    @Override
    protected void initContentView() {
        String photoUrl = TextUtil.filterNull(getIntent().getStringExtra("PHOTO_URL"));
        String videoUrl = getIntent().getStringExtra("VIDEO_URL");
        // Video plays only when its file is already downloaded; otherwise the photo URL, with null
        // filtered first, is shown instead.
        if (TextUtil.isEmpty(videoUrl)) {
            aivAd.setImageGifURI(photoUrl,DeviceUtil.getScreenWidth(),DeviceUtil.getScreenHeight());
        } else {
            if (VideoDownloadManager.getInstance().isVideoDownload(videoUrl)) {
                ViewUtil.showView(videoView);
                videoView.unMute();
                videoView.setScaleType(ScaleType.CENTER_CROP);
                videoView.setVideoPath(VideoDownloadManager.getInstance().getDownloadFilePath(videoUrl));
                videoView.start();
            } else {
                aivAd.setImageGifURI(photoUrl,DeviceUtil.getScreenWidth(),DeviceUtil.getScreenHeight());
            }
        }

        ivAdMark.setVisibility(qyerBaseAd != null && qyerBaseAd.isAds() ? View.VISIBLE : View.INVISIBLE);
        tvSkipe.setOnClickListener(this);

        // Ticks every 800 ms and rounds to whole seconds, so a value can repeat: 2490 ms and 1690
        // ms both show 2s.
        timer = new CountDownTimer(mLast + HOLD_TIME_MILLIS_OFFSET, 800) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isFinishing()) {
                    int st = (int)Math.round(millisUntilFinished / 1000.0);
                    tvSkipe.setText("跳过" + "\n" + st + "s");
                }
            }

            @Override
            public void onFinish() {
                // The isFinishing check stops label updates and a second stopAd once the screen is
                // already closing.
                if (!isFinishing()) {
                    tvSkipe.setText("跳过" + "\n" + 0 + "s");
                    stopAd();
                }
            }
        }.start();
    }

    /**
     * The timer is cancelled and cleared first so its onFinish cannot start the main screen again.
     */
    public void stopAd() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        MainActivity.startActivity(this, getIntent());
        if (videoView != null) {
            videoView.stop();
            videoView = null;
        }
        finish();
    }

    @Override
    public void finish() {
        // Posting before super.finish closes a subscribed splash screen whichever path ends this
        // ad.
        EventBus.getDefault().post(new SplashEvent());
        super.finish();
    }


    @OnClick({R.id.video_view, R.id.aiv_ad, R.id.tv_skipe})
    @Override
    public void onClick(View v) {
        // Timer and video are stopped before branching so the countdown cannot also start the main
        // screen after a tap.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (videoView != null) {
            videoView.stop();
            videoView = null;
        }

        switch (v.getId()) {
            case R.id.aiv_ad:
            case R.id.video_view:
                // Without an ad object a tap behaves like skip; with one, the main screen receives
                // the ad object together with the forwarded intent.
                if (qyerBaseAd == null) {
                    stopAd();
                } else {
                    MainActivity.startAnimActivity(this, qyerBaseAd, getIntent());
                    finish();
                }
                break;
            case R.id.tv_skipe:
                stopAd();
                break;
            default: break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // True consumes the back key, so the ad can only be left through skip, a tap or the timer.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
