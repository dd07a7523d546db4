/*
 * Binds the voice-note bar: it swaps the play and pause icons with the player's states and shows
 * either the note's length text or a countdown of whole seconds left. A tap anywhere on the bar
 * logs a click event carrying the values from setEventInfo, then toggles playback. Until
 * setDuration is called, every non-playing state sets a null text, which a TextView shows as
 * empty.
 */
package com.torbelio.android.jinnang.view.video;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.lib.mediaplayer.video.base.BaseControllerView;
import com.torbelio.lib.mediaplayer.video.base.ControlMedia;

/**
 * The bar of a post's voice note: play or pause, and the note's length (the time left while it
 * plays). A play is counted for the post it belongs to.
 */
public class UgcVoiceController extends BaseControllerView {

    private ImageView mIvPlay;
    private TextView  mTvDuration;
    /**
     * The length text is restored whenever playback stops, is reset or completes, replacing the
     * countdown.
     */
    private String    mDuration;
    private String    mPosition;
    /**
     * These are passed into the click event as they stand and stay null until setEventInfo.
     */
    private String    mPostId;
    private String    mRecoId;

    public UgcVoiceController(Context context, ControlMedia mediaPlayer) {
        super(context, mediaPlayer);
    }

    @Override
    protected View initContentView(Context context) {
        View view = inflateView(R.layout.view_ugc_voice_controller);
        mIvPlay = view.findViewById(R.id.ivVoicePlay);
        mTvDuration = view.findViewById(R.id.tvVoiceDuration);
        // The whole bar takes the tap, not only the icon.
        view.setOnClickListener(v -> onClickUiToggle(0));
        return view;
    }

    public void setDuration(String duration) {
        mDuration = duration;
        mTvDuration.setText(duration);
    }

    public void setEventInfo(String position, String postId, String recoId) {
        mPosition = position;
        mPostId = postId;
        mRecoId = recoId;
    }

    @Override
    protected int getSeekBarId() {
        return 0;
    }

    @Override
    protected int getThumbId() {
        return 0;
    }

    @Override
    public void onClickUiToggle(int uiState) {
        // Without a video view, neither the event nor the toggle happens. With one, the event is
        // logged on every tap, whether it starts or pauses playback.
        if (getVideoView() != null) {
            QyerAgent.onQyEvent("contentClickVoice", new QyerAgent.QyEvent("postid", mPostId),
                    new QyerAgent.QyEvent("pos", mPosition), new QyerAgent.QyEvent("reco_id", mRecoId));
            getVideoView().onStartClick();
        }
    }

    @Override
    public void onDoubleClickUiToggle(int uiState) {
    }

    private void showPlaying(boolean playing) {
        mIvPlay.setImageResource(playing ? R.drawable.ic_ugc_voice_pause : R.drawable.ic_ugc_voice_play);
        // While playing, setProgressAndTime owns the label, so it is only restored here when
        // playback stops.
        if (!playing) {
            mTvDuration.setText(mDuration);
        }
    }

    @Override
    public void changeUiToNormal() {
        showPlaying(false);
    }

    @Override
    public void changeUiToPreparingShow() {
        // Preparing counts as playing, so the icon turns to pause as soon as the note starts
        // loading.
        showPlaying(true);
    }

    @Override
    public void changeUiToPlayingShow() {
        showPlaying(true);
    }

    @Override
    public void changeUiToPlayingBufferingShow() {
        showPlaying(true);
    }

    @Override
    public void changeUiToPauseShow() {
        showPlaying(false);
    }

    @Override
    public void changeUiToCompleteShow() {
        showPlaying(false);
    }

    @Override
    public void changeUiToError() {
        showPlaying(false);
    }

    @Override
    public void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        // The milliseconds left become whole seconds, truncated and never below zero: with a total
        // of 15,000 and a current time of 3,400 this is 11,600 / 1000 = 11, shown as 11".
        int left = Math.max(0, (totalTime - currentTime) / 1000);
        mTvDuration.setText(left + "\"");
    }

    @Override
    public void resetProgressAndTime() {
        mTvDuration.setText(mDuration);
    }

    @Override
    public void completeProgress() {
        // On completion the label goes back to the full length, not to 0".
        mTvDuration.setText(mDuration);
    }

    @Override
    public void hide(int animationDuration) {
    }
}
