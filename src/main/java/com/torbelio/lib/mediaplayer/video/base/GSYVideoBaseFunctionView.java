/*
 * A FrameLayout that shows a video on a TextureView with a Controller view laid over it, and keeps
 * the play state the controller shows in mCurrentState. Playback goes through a GSYVideoManager:
 * startPlayLogic asks it to prepare the URL with this view as listener, the player's callbacks
 * move the state, and setStateAndUi pushes each state to the controller and starts or stops
 * progress polling. Each call on the player first goes through getOwnPlayer, so once another view
 * takes the manager, this view leaves that player alone; the manager then calls onManagerReleased
 * to return it to the normal state.
 */
package com.torbelio.lib.mediaplayer.video.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbelio.lib.mediaplayer.listener.OnMediaEventListener;
import com.torbelio.lib.mediaplayer.manager.GSYVideoManager;
import com.torbelio.lib.mediaplayer.media.QyerMediaPlayer;

import java.io.File;
import java.util.Map;

/**
 * A player view: the video on a texture, a controller over it, and the play state that the controller shows. It
 * plays on a GSYVideoManager's player, which hands it the player's events while this view is its listener.
 */
public abstract class GSYVideoBaseFunctionView extends FrameLayout implements ControlMedia, OnMediaEventListener,
        TextureView.SurfaceTextureListener {

    /**
     * These values are what the controller's toggle calls receive and what onStartClick and
     * setStateAndUi switch on.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /**
     * Milliseconds between progress updates while playing.
     */
    private static final int PROGRESS_INTERVAL = 500;

    protected String mUrl;
    protected boolean mLooping;
    protected boolean mMute;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    /**
     * Chooses which of the two shared managers this view plays on; every getManager call reads it
     * anew.
     */
    protected boolean mUseDefaultManager = true;
    protected Controller mController;
    protected TextureView mTextureView;
    /**
     * Surface of the current SurfaceTexture, null until it is available and after it is destroyed;
     * handed to the player whenever both exist.
     */
    protected Surface mSurface;
    private boolean mVideoFixSize;
    private boolean mReleaseWhenLossAudio = true;
    private boolean mHandleDoubleClick;
    /**
     * True while the user drags the seek bar, so polling does not move the bar under the finger.
     */
    private boolean mTouchingSeekBar;
    private int mVideoWidth;
    private int mVideoHeight;
    private final GestureDetector mGestureDetector;

    /**
     * Polls the player every PROGRESS_INTERVAL while the state is PLAYING and this view owns the
     * player, and stops by not re-posting otherwise. Position 30,000 of duration 120,000 gives 25
     * percent; a zero duration gives 0 instead of dividing by zero. While the bar is dragged it
     * skips the update but keeps polling.
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            QyerMediaPlayer player = getOwnPlayer();
            if (player != null && mCurrentState == CURRENT_STATE_PLAYING) {
                if (!mTouchingSeekBar && mController != null) {
                    int duration = player.getDuration();
                    int position = player.getCurrentPosition();
                    mController.setProgressAndTime(duration > 0 ? position * 100 / duration : 0, 0, position, duration);
                }
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public GSYVideoBaseFunctionView(@NonNull Context context) {
        this(context, null);
    }

    public GSYVideoBaseFunctionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GSYVideoBaseFunctionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        // Added first, so the controller added later in setController draws above it;
        // Gravity.CENTER keeps a fitted texture centred.
        addView(mTextureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown makes the detector receive the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Without double-tap handling a tap reacts at once; with it, the single tap waits
                // for onSingleTapConfirmed, which comes only when no second tap follows, so a
                // double tap is not also taken as a single one.
                if (!mHandleDoubleClick && mController != null) {
                    mController.onClickUiToggle(mCurrentState);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mHandleDoubleClick && mController != null) {
                    mController.onClickUiToggle(mCurrentState);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mHandleDoubleClick && mController != null) {
                    mController.onDoubleClickUiToggle(mCurrentState);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    /** The manager this view plays on: the default one, or the other (list rows alternate them). */
    protected GSYVideoManager getManager() {
        // Switching managers while playing makes getOwnPlayer return null, since the other
        // manager's listener is not this view.
        return mUseDefaultManager ? GSYVideoManager.instance() : GSYVideoManager.otherInstance();
    }

    /** The manager's player while this view is its listener, else null. */
    protected QyerMediaPlayer getOwnPlayer() {
        GSYVideoManager manager = getManager();
        // Null once the manager plays for another view, which keeps this view from driving or
        // releasing that view's video.
        return manager.getListener() == this ? manager.getPlayer() : null;
    }

    public void setController(Controller controller) {
        // The old controller's view is removed and released before the new one takes its place.
        if (mController != null) {
            removeView(mController.getContentView());
            mController.release();
        }
        mController = controller;
        addView(controller.getContentView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Brings the new controller to the current state, including progress polling when playing.
        setStateAndUi(mCurrentState);
    }

    /** Sets the video to play; cacheWithPlay, cachePath, headers and title are not used by this player. */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        // Releases only a player this view owns; the manager's call to onManagerReleased already
        // returns the state to normal. Always returns true.
        if (getOwnPlayer() != null) {
            getManager().releaseAndReset();
        }
        mUrl = url;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Like setUp; the player is opened only when playing starts. */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        return setUp(url, cacheWithPlay, cachePath, mapHeadData, title);
    }

    public void startPlayLogic() {
        if (mUrl == null) {
            return;
        }
        // The state is set before prepare because a failing data source is reported through
        // onError inside prepare, and that error state must not be overwritten afterwards.
        setStateAndUi(CURRENT_STATE_PREPAREING);
        getManager().prepare(this, mUrl, mLooping, mMute);
        // A surface that already exists goes to the new player now; otherwise
        // onSurfaceTextureAvailable hands it over when the texture appears.
        if (mSurface != null) {
            getManager().setSurface(mSurface);
        }
    }

    @Override
    public void onStartClick() {
        // PREPAREING matches no case, so taps while preparing do nothing.
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
            case CURRENT_STATE_AUTO_COMPLETE:
                startPlayLogic();
                break;
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume(false);
                break;
            default:
                break;
        }
    }

    public void onVideoPause() {
        QyerMediaPlayer player = getOwnPlayer();
        if (player != null && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            player.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    /** Resumes a paused video; seek is not used (the player keeps its position while paused). */
    public void onVideoResume(boolean seek) {
        QyerMediaPlayer player = getOwnPlayer();
        if (player != null && mCurrentState == CURRENT_STATE_PAUSE) {
            player.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    @Override
    public void setMute(boolean mute) {
        // Kept so the next prepare starts with it; applied now only to an owned player.
        mMute = mute;
        if (getOwnPlayer() != null) {
            getManager().setMute(mute);
        }
    }

    public void setLooping(boolean looping) {
        // Also read by onCompletion, which leaves a looping video in PLAYING.
        mLooping = looping;
        QyerMediaPlayer player = getOwnPlayer();
        if (player != null) {
            player.setLooping(looping);
        }
    }

    /** True: the video keeps its proportions inside the view; false: it fills the view. */
    public void setVideoFixSize(boolean videoFixSize) {
        mVideoFixSize = videoFixSize;
        layoutTexture();
    }

    public void setUseDefaultManager(boolean useDefaultManager) {
        mUseDefaultManager = useDefaultManager;
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    public boolean isReleaseWhenLossAudio() {
        return mReleaseWhenLossAudio;
    }

    public void setHandleDoubleClick(boolean handleDoubleClick) {
        mHandleDoubleClick = handleDoubleClick;
    }

    /** The manager released this view's player (another video took it, or all were released). */
    public void onManagerReleased() {
        // The manager has already cleared its listener, so getOwnPlayer is null from here on.
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        // Any pending poll is removed first, so at most one copy runs, and it is posted again only
        // for PLAYING.
        removeCallbacks(mProgressTask);
        if (state == CURRENT_STATE_PLAYING) {
            post(mProgressTask);
        }
        // State and polling change even without a controller; only the UI update needs one.
        if (mController == null) {
            return;
        }
        switch (state) {
            case CURRENT_STATE_NORMAL:
                mController.changeUiToNormal();
                mController.resetProgressAndTime();
                break;
            case CURRENT_STATE_PREPAREING:
                mController.changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                mController.changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                mController.changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                mController.changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                mController.changeUiToCompleteShow();
                mController.completeProgress();
                break;
            case CURRENT_STATE_ERROR:
                mController.changeUiToError();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPrepared(QyerMediaPlayer mediaPlayer) {
        // The video starts as soon as it is prepared; the player marks itself prepared before this
        // call, so start is not skipped.
        mediaPlayer.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    @Override
    public void onCompletion(QyerMediaPlayer mediaPlayer) {
        if (!mLooping) {
            setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        }
    }

    @Override
    public boolean onError(QyerMediaPlayer mediaPlayer, int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        // Returning true marks the error as handled, so the platform player does not follow with
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(QyerMediaPlayer mediaPlayer, int what, int extra) {
        // Buffering moves the state only between PLAYING and buffering, so a video paused while
        // buffering stays paused when buffering ends.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
        return true;
    }

    @Override
    public void onVideoSizeChanged(QyerMediaPlayer mediaPlayer, int width, int height, int sarNum, int sarDen) {
        mVideoWidth = width;
        mVideoHeight = height;
        layoutTexture();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the texture's new size is set after the current layout pass rather than inside
        // it.
        post(this::layoutTexture);
    }

    /** Fitted: the texture gets the video's proportions, as large as the view allows. */
    private void layoutTexture() {
        ViewGroup.LayoutParams params = mTextureView.getLayoutParams();
        int width = getWidth();
        int height = getHeight();
        if (mVideoFixSize && mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0) {
            // Compares aspect ratios by cross-multiplying in long. A 1920x1080 video in a
            // 1080x1920 view: 3,686,400 > 1,166,400, so the texture is 1080 wide and
            // 1080*1080/1920 = 607 high; the other branch fills the height instead.
            if ((long) mVideoWidth * height > (long) width * mVideoHeight) {
                params.width = width;
                params.height = (int) ((long) width * mVideoHeight / mVideoWidth);
            } else {
                params.height = height;
                params.width = (int) ((long) height * mVideoWidth / mVideoHeight);
            }
        } else {
            // Not fitted, or any size still zero, fills the whole view.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mTextureView.setLayoutParams(params);
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        // Only an owned player gets the surface; the controller hears of it either way.
        if (getOwnPlayer() != null) {
            getManager().setSurface(mSurface);
        }
        if (mController != null) {
            mController.onSurfaceUpdate(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
        // The player is detached from the surface before the surface is released.
        if (getOwnPlayer() != null) {
            getManager().setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // True lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingSeekBar = false;
        QyerMediaPlayer player = getOwnPlayer();
        if (player != null && player.getDuration() > 0) {
            // Progress 50 of max 100 with a 200,000 ms duration seeks to 100,000 ms; the flag
            // cleared above lets polling update the bar again.
            player.seekTo(seekBar.getProgress() * player.getDuration() / seekBar.getMax());
        }
    }

    @Override
    public void onTouchSeeBarActionDown() {
        mTouchingSeekBar = true;
    }

    @Override
    public void onTouchSeeBarActionMove() {
        mTouchingSeekBar = true;
    }

    @Override
    public void onTouchSeeBarActionUp() {
        mTouchingSeekBar = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the polling stops; the player itself is left to the manager.
        removeCallbacks(mProgressTask);
    }
}
