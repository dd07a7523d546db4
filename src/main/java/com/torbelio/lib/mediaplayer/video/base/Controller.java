package com.torbelio.lib.mediaplayer.video.base;

import android.view.Surface;
import android.view.View;

/**
 * The controls laid over a player view: they show the player's state and time, and hear its taps.
 */
public interface Controller {

    View getContentView();

    View getThumbImageView();

    void onSurfaceUpdate(Surface surface);

    /** A tap on the player; the argument is the player's state when tapped. */
    void onClickUiToggle(int uiState);

    void onDoubleClickUiToggle(int uiState);

    void changeUiToNormal();

    void changeUiToPreparingShow();

    void changeUiToPlayingShow();

    void changeUiToPlayingBufferingShow();

    void changeUiToPauseShow();

    void changeUiToCompleteShow();

    void changeUiToError();

    /** progress in percent, times in milliseconds. */
    void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime);

    void resetProgressAndTime();

    void completeProgress();

    void hide(int animationDuration);

    void release();
}
