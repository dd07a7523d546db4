package com.torbelio.lib.mediaplayer.manager;

import android.content.Context;
import android.media.AudioManager;
import android.view.Surface;

import com.torbelio.lib.mediaplayer.media.IjkExo2MediaPlayer;
import com.torbelio.lib.mediaplayer.video.base.GSYVideoBaseFunctionView;

/**
 * Holds the one media player that a player view plays on, and hands its events to that view (the listener). A new
 * video on a manager releases the one before and resets the view that showed it. Two managers exist, so that two
 * neighbouring rows of a list can each keep a player ready; the static calls act on both.
 */
public class GSYVideoManager implements AudioManager.OnAudioFocusChangeListener {

    private static final GSYVideoManager sDefault = new GSYVideoManager();
    private static final GSYVideoManager sOther = new GSYVideoManager();

    /** One focus holder for both managers, so that one manager asking for focus does not take it from the other. */
    private static final AudioManager.OnAudioFocusChangeListener sFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            sDefault.onAudioFocusChange(focusChange);
            sOther.onAudioFocusChange(focusChange);
        }
    };

    private IjkExo2MediaPlayer mPlayer;
    private GSYVideoBaseFunctionView mListener;
    private AudioManager mAudioManager;

    public static GSYVideoManager instance() {
        return sDefault;
    }

    /** The manager of the views that do not use the default one. */
    public static GSYVideoManager otherInstance() {
        return sOther;
    }

    /** Pauses what the managers play (a page going to the background). */
    public static void onPause() {
        for (GSYVideoManager manager : new GSYVideoManager[]{sDefault, sOther}) {
            if (manager.mListener != null) {
                manager.mListener.onVideoPause();
            }
        }
    }

    public static void onResume() {
        for (GSYVideoManager manager : new GSYVideoManager[]{sDefault, sOther}) {
            if (manager.mListener != null) {
                manager.mListener.onVideoResume(false);
            }
        }
    }

    /** Stops and releases every player; the views that showed them go back to their start state. */
    public static void releaseAllVideos() {
        sDefault.releaseAndReset();
        sOther.releaseAndReset();
    }

    /** Opens the video for the view, releasing the one before; the view hears when it is prepared. */
    public void prepare(GSYVideoBaseFunctionView listener, String url, boolean looping, boolean mute) {
        releaseAndReset();
        Context context = listener.getContext();
        mListener = listener;
        mPlayer = new IjkExo2MediaPlayer(context);
        mPlayer.setOnMediaEventListener(listener);
        try {
            mPlayer.setDataSource(url);
        } catch (Exception e) {
            listener.onError(mPlayer, 1, 0);
            return;
        }
        mPlayer.setLooping(looping);
        setMute(mute);
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(sFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        mPlayer.prepareAsync();
    }

    public IjkExo2MediaPlayer getPlayer() {
        return mPlayer;
    }

    public GSYVideoBaseFunctionView getListener() {
        return mListener;
    }

    /** Another view takes over the playing video (a page hand-over); its events go there now. */
    public void setListener(GSYVideoBaseFunctionView listener) {
        mListener = listener;
        if (mPlayer != null) {
            mPlayer.setOnMediaEventListener(listener);
        }
    }

    public void setSurface(Surface surface) {
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
        }
    }

    public void setMute(boolean mute) {
        if (mPlayer != null) {
            mPlayer.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /** Releases the player and lets its view go back to its start state. */
    public void releaseAndReset() {
        GSYVideoBaseFunctionView listener = mListener;
        releaseMediaPlayer();
        if (listener != null) {
            listener.onManagerReleased();
        }
    }

    private void releaseMediaPlayer() {
        if (mPlayer != null) {
            mPlayer.setOnMediaEventListener(null);
            mPlayer.release();
            mPlayer = null;
        }
        if (mAudioManager != null) {
            GSYVideoManager other = this == sDefault ? sOther : sDefault;
            if (other.mAudioManager == null) {
                mAudioManager.abandonAudioFocus(sFocusListener);
            }
            mAudioManager = null;
        }
        mListener = null;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (mListener == null) {
            return;
        }
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS && mListener.isReleaseWhenLossAudio()) {
            releaseAndReset();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            mListener.onVideoPause();
        }
    }
}
