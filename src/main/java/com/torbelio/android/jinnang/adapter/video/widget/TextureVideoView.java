/*
 * Plays a video file on a TextureView by building a MediaPlayer only when all three conditions
 * hold: start was asked for, a path is set and the surface exists. Both start and
 * onSurfaceTextureAvailable call open, so either may come first, and open returns early until the
 * last one arrives. stop and surface destruction release the player, and the next start builds a
 * new one. Playback loops, volume follows mMute, and on prepare the view's transform is set for
 * CENTER_CROP.
 */
package com.torbelio.android.jinnang.adapter.video.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays a local video file on a TextureView (the splash ad's video), muted or with sound,
 * scaled by its ScaleType. The player starts once both the path is set and the surface is ready.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private MediaPlayer mPlayer;
    private Surface mSurface;
    private String mPath;
    /**
     * Muted from construction. Only unMute clears it, and nothing here sets it back.
     */
    private boolean mMute = true;
    /**
     * Keeps a start request made before the surface was ready, so the surface callback can carry
     * it out.
     */
    private boolean mStartWanted;
    private ScaleType mScaleType = ScaleType.CENTER_CROP;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
    }

    public void setVideoPath(String path) {
        mPath = path;
    }

    public void start() {
        mStartWanted = true;
        open();
    }

    public void stop() {
        // Clearing the request keeps a later surface callback from restarting playback.
        mStartWanted = false;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void unMute() {
        mMute = false;
        applyVolume();
    }

    private void open() {
        // The mPlayer check keeps a second start or surface callback from creating a second
        // player.
        if (!mStartWanted || mPath == null || mSurface == null || mPlayer != null) {
            return;
        }
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(mPath);
            mPlayer.setSurface(mSurface);
            mPlayer.setLooping(true);
            // Playback begins only after the asynchronous prepare, because the video size is known
            // only then.
            mPlayer.setOnPreparedListener(mp -> {
                scale(mp.getVideoWidth(), mp.getVideoHeight());
                mp.start();
            });
            // Set before prepare, so a muted start never makes sound.
            applyVolume();
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // On any exception the partly built player is released and the start request dropped.
            // Nothing is reported to the caller.
            stop();
        }
    }

    private void applyVolume() {
        if (mPlayer != null) {
            float volume = mMute ? 0f : 1f;
            mPlayer.setVolume(volume, volume);
        }
    }

    private void scale(int videoWidth, int videoHeight) {
        // FIT_XY leaves the transform alone, so the TextureView's default stretch applies. Zero
        // sizes return early to avoid dividing by zero.
        if (mScaleType != ScaleType.CENTER_CROP || videoWidth == 0 || videoHeight == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float sx = (float) getWidth() / videoWidth;
        float sy = (float) getHeight() / videoHeight;
        // Example: a 1080x1920 view with a 1920x1080 video gives sx 0.5625, sy about 1.778 and s
        // about 1.778. The larger factor makes the video cover the whole view.
        float s = Math.max(sx, sy);
        Matrix matrix = new Matrix();
        // The TextureView already stretches content to the view, so the matrix scales by s/sx and
        // s/sy relative to that stretch, about the centre. In the example x is scaled about 3.16
        // and y by 1, so the sides are cropped equally.
        matrix.setScale(s / sx, s / sy, getWidth() / 2f, getHeight() / 2f);
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        open();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is released before the Surface, so it never draws into a released surface.
        stop();
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
