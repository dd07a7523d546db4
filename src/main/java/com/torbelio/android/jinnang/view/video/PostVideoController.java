/*
 * Binds the full-screen video controller layout and turns the base controller's state callbacks
 * into which of the play button and the loading spinner shows. Progress callbacks drive the seek
 * bar and a "mm:ss / mm:ss" label. A press on the play button goes through onClickUiToggle to the
 * video view's onStartClick. The close view gets no listener here; the host takes it from
 * getIvClose. hide and the double-tap callback do nothing, so the controls stay on screen.
 */
package com.torbelio.android.jinnang.view.video;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torbelio.android.jinnang.R;
import com.torbelio.lib.mediaplayer.video.base.BaseControllerView;
import com.torbelio.lib.mediaplayer.video.base.ControlMedia;

import java.util.Locale;

/**
 * The controls of a full-screen video: close, play and pause (the button or a tap on the video), a seek bar and the
 * time played of the whole.
 */
public class PostVideoController extends BaseControllerView {

    private View mIvClose;
    private View mIvPlay;
    private ProgressBar mProgressBar;
    private SeekBar mSeekBar;
    private TextView mTvTime;

    public PostVideoController(Context context, ControlMedia mediaPlayer) {
        super(context, mediaPlayer);
    }

    @Override
    protected View initContentView(Context context) {
        View view = inflateView(R.layout.view_video_full_controller);
        mIvClose = view.findViewById(R.id.ivClose);
        mIvPlay = view.findViewById(R.id.ivPlay);
        mProgressBar = view.findViewById(R.id.progressBar);
        mSeekBar = view.findViewById(R.id.seekBar);
        mTvTime = view.findViewById(R.id.tvTime);
        // onClickUiToggle ignores its argument, so the 0 passed here has no effect.
        mIvPlay.setOnClickListener(v -> onClickUiToggle(0));
        return view;
    }

    public View getIvClose() {
        return mIvClose;
    }

    @Override
    protected int getSeekBarId() {
        return R.id.seekBar;
    }

    @Override
    protected int getThumbId() {
        return 0;
    }

    @Override
    public void onClickUiToggle(int uiState) {
        // Before a video view is attached, a tap does nothing.
        if (getVideoView() != null) {
            getVideoView().onStartClick();
        }
    }

    @Override
    public void onDoubleClickUiToggle(int uiState) {
    }

    /**
     * The play button shows when stopped, paused, complete or failed. The spinner shows while
     * preparing or buffering. Both are hidden while playing.
     */
    private void showPlay(boolean play, boolean loading) {
        mIvPlay.setVisibility(play ? View.VISIBLE : View.GONE);
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void changeUiToNormal() {
        showPlay(true, false);
    }

    @Override
    public void changeUiToPreparingShow() {
        showPlay(false, true);
    }

    @Override
    public void changeUiToPlayingShow() {
        showPlay(false, false);
    }

    @Override
    public void changeUiToPlayingBufferingShow() {
        showPlay(false, true);
    }

    @Override
    public void changeUiToPauseShow() {
        showPlay(true, false);
    }

    @Override
    public void changeUiToCompleteShow() {
        showPlay(true, false);
    }

    @Override
    public void changeUiToError() {
        showPlay(true, false);
    }

    @Override
    public void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        // secProgress is ignored, and progress goes to the seek bar as it is, so the bar's max
        // must be on the same scale as the values the base class sends.
        mSeekBar.setProgress(progress);
        mTvTime.setText(formatTime(currentTime) + " / " + formatTime(totalTime));
    }

    @Override
    public void resetProgressAndTime() {
        mSeekBar.setProgress(0);
        mTvTime.setText("");
    }

    @Override
    public void completeProgress() {
        mSeekBar.setProgress(mSeekBar.getMax());
    }

    @Override
    public void hide(int animationDuration) {
    }

    private static String formatTime(int millis) {
        // Integer division truncates: 125,900 ms gives 125 s, shown as "02:05". Minutes never roll
        // into hours, so 3,725,000 ms shows as "62:05".
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
