package com.torbelio.lib.mediaplayer.video.base;

import android.widget.SeekBar;

/**
 * What a controller may ask of its player.
 */
public interface ControlMedia {

    /** Starts, pauses or resumes, as the player's state calls for. */
    void onStartClick();

    void setMute(boolean mute);

    void onStopTrackingTouch(SeekBar seekBar);

    void onTouchSeeBarActionDown();

    void onTouchSeeBarActionMove();

    void onTouchSeeBarActionUp();
}
