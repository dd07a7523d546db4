/*
 * Plays a bundled "video.mp4" asset on a full-screen black SurfaceView and shows a guide image
 * near the bottom that opens MainActivity and closes this screen. The surface lifecycle drives the
 * player: surfaceCreated builds the MediaPlayer and prepares it asynchronously, onPrepared starts
 * playback, and surfaceDestroyed or onError releases it. mPlayer is the shared state, and null
 * means there is no player, which videoStart and videoRelease both check. Every finish posts a
 * SplashEvent on the default EventBus, and the Back key is swallowed.
 */
package com.torbelio.android.jinnang.activity.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;

import com.rentalor.util.AssetsUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.LogMgr;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.MainActivity;
import com.torbelio.android.jinnang.event.SplashEvent;
import com.torbelio.android.jinnang.utils.QaDimenConstant;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class SplashVideoActivity extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        QaDimenConstant {

    /**
     * Set by videoOpen and reset to null by videoRelease, so a null value means no player
     * currently exists.
     */
    private MediaPlayer mPlayer;
    /**
     * Captured in getContentView, which onCreate runs before any surface callback, so videoOpen
     * can hand it to setDisplay.
     */
    private SurfaceHolder mSurfaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        keepScreenOn();
    }

    private FrameLayout getContentView() {
        final FrameLayout frm = new FrameLayout(this);
        frm.setBackgroundResource(android.R.color.black);

        // setting the video view
        final VideoView videoView = new VideoView(this);
        mSurfaceHolder = videoView.getHolder();
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registers this activity so the surface's creation and destruction open and release the
        // player.
        mSurfaceHolder.addCallback(this);
        frm.addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // setting the guide image view
        final ImageView startImage = new ImageView(this);
        startImage.setImageResource(R.drawable.ic_splash_guide_start);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DensityUtil.dip2px(48);
        // Centres the guide image horizontally and pins it to the bottom, 48 dp above the edge.
        params.gravity = Gravity.CENTER | Gravity.BOTTOM;
        frm.addView(startImage, params);

        // set click listener
        startImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity.startActivity(SplashVideoActivity.this);
                // finish is overridden below, so leaving through the guide image also posts the
                // SplashEvent.
                SplashVideoActivity.this.finish();
            }
        });

        return frm;
    }

    private void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (LogMgr.isDebug()) {
            LogMgr.d(simpleTag(), "surfaceCreated()");
        }
        // The player is opened only now because setDisplay needs a surface that exists.
        videoOpen();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (LogMgr.isDebug()) {
            LogMgr.d(simpleTag(), " surfaceChanged() format=" + format + " w = " + w + " h = " + h);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (LogMgr.isDebug()) {
            LogMgr.d(simpleTag(), " surfaceDestroyed()");
        }
        // Releases the player when its display goes away; if the surface is created again,
        // surfaceCreated builds a fresh one.
        videoRelease();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (LogMgr.isDebug()) {
            LogMgr.d(simpleTag(), " onPrepared()");
        }
        // Playback starts 700 ms into the clip, not at its beginning.
        videoStart(700);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int w, int h) {
        if (LogMgr.isDebug()) {
            LogMgr.d(simpleTag(), " onVideoSizeChanged() w = " + w + ", h = " + h);
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (LogMgr.isDebug()) {
            LogMgr.d(simpleTag(), " onCompletion()");
        }
        // If completion is reported, playback restarts from 0 ms; after a release mPlayer is null
        // and this does nothing.
        videoStart(0);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (LogMgr.isDebug()) {
            LogMgr.d(simpleTag(), " onError()");
        }
        videoRelease();
        // Returning false marks the error as unhandled, so MediaPlayer goes on to call
        // onCompletion, whose videoStart returns at once because mPlayer was just set to null.
        return false;
    }

    /**
     * A negative msec skips the seek and resumes from the current position. Does nothing when no
     * player exists, and any failure from seekTo or start is only logged in debug builds.
     */
    private void videoStart(int msec) {
        if (null == mPlayer) {
            return;
        }
        try {
            if (msec >= 0) {
                mPlayer.seekTo(msec);
            }
            mPlayer.start();
        } catch (Exception e) {
            if (LogMgr.isDebug()) {
                LogMgr.e(simpleTag(), "videoStart error");
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call makes a new player. The asset descriptor's offset and length select the file's
     * bytes, and prepareAsync returns at once, with onPrepared firing when the player is ready.
     */
    private void videoOpen() {
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setLooping(true);
            mPlayer.setDisplay(mSurfaceHolder);
            mPlayer.setScreenOnWhilePlaying(true);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnVideoSizeChangedListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
            AssetFileDescriptor afd = AssetsUtil.getAssetFileDescriptor("video.mp4");
            try {
                mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                // The descriptor is closed whether or not setDataSource throws; MediaPlayer allows
                // closing it once that call returns.
                afd.close();
            }
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // Any failure while building the player releases the partly configured player, so
            // mPlayer goes back to null.
            videoRelease();
            if (LogMgr.isDebug()) {
                LogMgr.e(simpleTag(), "videoOpen exception");
                e.printStackTrace();
            }
        }
    }

    /**
     * Calling this again does nothing, because mPlayer is nulled after release. It catches
     * Throwable, so release errors never escape the surface or error callbacks.
     */
    private void videoRelease() {
        try {
            if (mPlayer != null) {
                mPlayer.reset();
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Throwable e) {
            if (LogMgr.isDebug()) {
                LogMgr.e(simpleTag(), "videoRelease exception");
                e.printStackTrace();
            }
        }
    }

    private String simpleTag() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns true, so the user cannot leave with it; all other keys return false without
        // calling super.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void finish() {
        super.finish();
        // Posted after super.finish, so listeners hear of the close on every path that calls
        // finish.
        EventBus.getDefault().post(new SplashEvent());
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SplashVideoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * A plain SurfaceView subclass that adds no behaviour.
     */
    private static class VideoView extends SurfaceView {

        public VideoView(Context context) {
            super(context);
        }
    }

}
