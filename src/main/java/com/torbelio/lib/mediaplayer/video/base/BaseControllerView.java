/*
 * Base class for a player's control overlay. The constructor stores the context and the
 * ControlMedia, asks the subclass for its content view, then wires the optional seek bar so that
 * drag events are forwarded to ControlMedia. While a finger is on that bar, every ancestor is
 * stopped from intercepting touch events, and interception is restored on release. onClickUiToggle
 * maps a state constant from GSYVideoBaseFunctionView to one changeUiTo… method. View clicks reach
 * an optional listener.
 */
package com.torbelio.lib.mediaplayer.video.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewParent;
import android.widget.SeekBar;

import androidx.annotation.LayoutRes;

import com.torbelio.lib.mediaplayer.listener.OnControllerClickListener;
import com.torbelio.lib.mediaplayer.utils.LogMedia;

/**
 * 控制UI视图基类
 */
public abstract class BaseControllerView implements Controller,
        SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    protected Context mContext;

    protected View mContentView;

    private ControlMedia mVideoView;

    private OnControllerClickListener mClickListner;


    public void setOnControllerClickListener(OnControllerClickListener listener) {
        mClickListner = listener;
    }

    /**
     * Forwards a click to the registered listener; if none is set, the click is dropped.
     */
    protected void callbackClickListener(View view) {
        if (mClickListner != null) {
            mClickListner.onControllerClick(view);
        }
    }

    /**
     * This is called from the base constructor before subclass field initializers have run, so
     * implementations must not rely on their own instance fields.
     */
    protected abstract View initContentView(Context context);

    /**
     * Returning 0 means the layout has no seek bar, and no listeners are attached.
     */
    protected abstract int getSeekBarId();

    protected abstract int getThumbId();

    /**
     * The view is inflated with a null parent, so layout params on the root XML element take
     * effect only once the view is added to a container.
     */
    protected View inflateView(@LayoutRes int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    public BaseControllerView(Context context, ControlMedia mVideoView) {
        // mVideoView may be null; every call made on it below is null-checked.
        if (context == null) {
            throw new NullPointerException("context can't be null when init " +
                    "ControllerView!");
        }
        this.mContext = context;
        this.mVideoView = mVideoView;
        // The content view must exist before setSeekBarListeners runs, because it searches this
        // view for the bar.
        mContentView = initContentView(mContext);
        setSeekBarListeners();
    }

    protected void setSeekBarListeners() {
        if (getSeekBarId() != 0) {
            SeekBar seekBar = (SeekBar) mContentView
                    .findViewById(getSeekBarId());
            // If the id is not found in the content view, the bar is left without listeners
            // instead of failing.
            if (seekBar != null) {
                seekBar.setOnSeekBarChangeListener(this);
                seekBar.setOnTouchListener(this);
            }
        }
    }

    public ControlMedia getVideoView() {
        return mVideoView;
    }

    @Override
    public View getContentView() {
        return mContentView;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the end of a drag is forwarded; progress changes during the drag are left to
        // subclasses.
        if (mVideoView != null) {
            mVideoView.onStopTrackingTouch(seekBar);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches on any other view using this listener skip straight to returning false.
        if (v.getId() == getSeekBarId()) {
            switch (event.getAction()) {
                // A press first signals the action-down, then falls through to the move handling
                // so interception is disabled at once.
                case MotionEvent.ACTION_DOWN:
                    LogMedia.e("BaseControllerView", "progressACTION_DOWN");
                    if (mVideoView != null) {
                        mVideoView.onTouchSeeBarActionDown();
                    }
                    // falls through: a press is handled like a move as well
                case MotionEvent.ACTION_MOVE:
                    LogMedia.e("BaseControllerView", "progressACTION_MOVE");
                    if (mVideoView != null) {
                        mVideoView.onTouchSeeBarActionMove();
                    }

                    // Walks up to the root so that no scrolling ancestor takes over the horizontal
                    // drag.
                    ViewParent viewParent = mContentView.getParent();
                    while (viewParent != null) {
                        viewParent.requestDisallowInterceptTouchEvent(true);
                        viewParent = viewParent.getParent();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    LogMedia.e("BaseControllerView", "progressACTION_UP");
                    if (mVideoView != null) {
                        mVideoView.onTouchSeeBarActionUp();
                    }

                    // Re-enables interception along the same ancestor chain.
                    ViewParent parent = mContentView.getParent();
                    while (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                        parent = parent.getParent();
                    }

                    // Returning false lets the SeekBar handle the event itself, so its progress
                    // and tracking callbacks still fire.
                    return false;
                default:
                    break;
            }
        }
        return false;
    }


    @Override
    public View getThumbImageView() {
        // By default there is no thumbnail view.
        return null;
    }

    @Override
    public void onSurfaceUpdate(Surface surface) {

    }

    @Override
    public void onClickUiToggle(int uiState) {
        // Any state not listed leaves the UI unchanged.
        switch (uiState) {
            case GSYVideoBaseFunctionView.CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case GSYVideoBaseFunctionView.CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                break;
            case GSYVideoBaseFunctionView.CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case GSYVideoBaseFunctionView.CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case GSYVideoBaseFunctionView.CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            default:
                break;
        }
    }

    @Override
    public void release() {

    }
}
