/*
 * Wraps one platform MediaPlayer: the constructor registers this object for all five player
 * callbacks, and each is forwarded to the single OnMediaEventListener with this wrapper in place
 * of the platform player. mPrepared and mReleased gate the calls that the platform player accepts
 * only once prepared or before release, so callers may make them in any state. A released wrapper
 * stays released; the manager creates a new one for each video.
 */
package com.torbelio.lib.mediaplayer.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.torbelio.lib.mediaplayer.listener.OnMediaEventListener;

import java.io.IOException;

/**
 * The app's media player, on the platform's MediaPlayer: its events go to the one OnMediaEventListener set, and
 * position, size and duration are answered only once the source is prepared (0 before).
 */
public class IjkExo2MediaPlayer implements QyerMediaPlayer, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private final Context mContext;
    private final MediaPlayer mPlayer = new MediaPlayer();
    private OnMediaEventListener mListener;
    private boolean mPrepared;
    private boolean mReleased;

    public IjkExo2MediaPlayer(Context context) {
        // Keeps the application context, so the player holds no reference to the view's activity.
        mContext = context.getApplicationContext();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
    }

    /** A local path or a URL, as the player views are given their video. */
    public void setDataSource(String path) throws IOException {
        // Exceptions from the data source reach the caller, which the manager turns into an
        // onError on its view.
        setDataSource(mContext, Uri.parse(path));
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        mPlayer.setDataSource(context, uri);
    }

    @Override
    public void setSurface(Surface surface) {
        if (!mReleased) {
            mPlayer.setSurface(surface);
        }
    }

    @Override
    public void setOnMediaEventListener(OnMediaEventListener listener) {
        mListener = listener;
    }

    @Override
    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    @Override
    public void start() {
        // A start before onPrepared is skipped here instead of reaching the platform player, which
        // would reject it in that state.
        if (mPrepared && !mReleased) {
            mPlayer.start();
        }
    }

    @Override
    public void pause() {
        // isPlaying is checked too, so pausing an already paused player does nothing.
        if (mPrepared && !mReleased && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    @Override
    public void seekTo(int msec) {
        if (mPrepared && !mReleased) {
            mPlayer.seekTo(msec);
        }
    }

    @Override
    public boolean isPlaying() {
        return mPrepared && !mReleased && mPlayer.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 before preparation and after release, so the view's progress math sees a zero
        // duration and shows 0 percent.
        return mPrepared && !mReleased ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return mPrepared && !mReleased ? mPlayer.getDuration() : 0;
    }

    @Override
    public int getVideoWidth() {
        return mPrepared && !mReleased ? mPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mPrepared && !mReleased ? mPlayer.getVideoHeight() : 0;
    }

    @Override
    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    @Override
    public void setVolume(float left, float right) {
        mPlayer.setVolume(left, right);
    }

    @Override
    public void release() {
        // Repeated calls release the platform player only once.
        if (!mReleased) {
            mReleased = true;
            mPlayer.release();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set before the listener hears of it, so a start() made inside onPrepared is not skipped.
        mPrepared = true;
        if (mListener != null) {
            mListener.onPrepared(this);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mListener != null) {
            mListener.onCompletion(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // With no listener this returns false, which the platform player treats as unhandled and
        // follows with onCompletion.
        return mListener != null && mListener.onError(this, what, extra);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return mListener != null && mListener.onInfo(this, what, extra);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mListener != null) {
            // The platform callback gives no sample aspect ratio, so 1/1 (square pixels) is
            // passed.
            mListener.onVideoSizeChanged(this, width, height, 1, 1);
        }
    }
}
