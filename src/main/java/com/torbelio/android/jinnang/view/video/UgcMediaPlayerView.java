package com.torbelio.android.jinnang.view.video;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbelio.lib.mediaplayer.media.QyerMediaPlayer;
import com.torbelio.lib.mediaplayer.video.base.GSYBaseVideoPlayer;

/**
 * The video player of a post: one row of a list (its position and tag), the video playing on while it is handed to
 * another page (saveState, cloneState, setSurfaceToPlay), and the page's pause and resume through UgcManagerHandler.
 */
public class UgcMediaPlayerView extends GSYBaseVideoPlayer implements UgcManagerHandler.ActivePlayer {

    private int mPlayPosition = -22;
    private String mPlayTag = "";

    public UgcMediaPlayerView(@NonNull Context context) {
        super(context);
    }

    public UgcMediaPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcMediaPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    /** Preparing, playing, buffering or paused: a video is open on this view. */
    public boolean isInPlayingState() {
        return mCurrentState == CURRENT_STATE_PREPAREING || mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START || mCurrentState == CURRENT_STATE_PAUSE;
    }

    /** A copy of this player's state (video, position in the list, play state, manager), to hand to another view. */
    public UgcMediaPlayerView saveState() {
        UgcMediaPlayerView state = new UgcMediaPlayerView(getContext());
        state.copyStateFrom(this);
        return state;
    }

    /** Takes over the state saved from another view; the manager's player now reports to this view. */
    public void cloneState(UgcMediaPlayerView state) {
        if (state == null) {
            return;
        }
        copyStateFrom(state);
        if (getManager().getPlayer() != null) {
            getManager().setListener(this);
        }
        setStateAndUi(mCurrentState);
    }

    private void copyStateFrom(UgcMediaPlayerView other) {
        mUrl = other.mUrl;
        mLooping = other.mLooping;
        mMute = other.mMute;
        mCurrentState = other.mCurrentState;
        mUseDefaultManager = other.mUseDefaultManager;
        mPlayPosition = other.mPlayPosition;
        mPlayTag = other.mPlayTag;
    }

    /** Shows the handed-over video on this view's surface, playing on where it was, or opens it again. */
    public void setSurfaceToPlay() {
        QyerMediaPlayer player = getOwnPlayer();
        if (player == null) {
            if (mCurrentState != CURRENT_STATE_NORMAL) {
                startPlayLogic();
            }
            return;
        }
        if (mSurface != null) {
            getManager().setSurface(mSurface);
        }
        if (mCurrentState == CURRENT_STATE_PLAYING && !player.isPlaying()) {
            player.start();
        }
    }

    /** Drops this view's surface; the manager's player is left to the view that took it over. */
    public void releaseTextureView() {
        removeView(mTextureView);
    }

    /** Back to the start state without stopping the manager's player (another view plays on with it). */
    public void onCompletionWithoutManager() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    @Override
    public void onResume() {
        onVideoResume(false);
    }

    @Override
    public void onPause() {
        onVideoPause();
    }
}
