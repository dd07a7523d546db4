/*
 * Draws the voice slot of the note-posting strip and runs a seconds countdown while the recording
 * plays. convert shows either a recorded clip with its length or an add-audio prompt, and builds a
 * timer when a clip exists. playStart and playStop, relayed from the adapter, start that timer or
 * cancel it and show the full length again. The provider keeps the text views and timer of the
 * last bound row, so these callbacks change that row.
 */
package com.torbelio.android.jinnang.adapter.post;

import android.os.CountDownTimer;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.util.TextUtil;
import com.example.audio.Voice;
import com.example.audio.VoiceManager;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;

public class PostNoteVoiceProvider extends BaseItemProvider<Voice, BaseViewHolder> implements VoiceManager.VoicePlayCallBack {

    /**
     * These hold the views from the most recent convert call and are later written to by the timer
     * and the playback callbacks.
     */
    private TextView tvAction;
    private TextView tvLabel;
    /**
     * Clip length in milliseconds from the last bound voice, used to show the full length again
     * when playback ends or stops.
     */
    private long     voiceTotalLength;

    /**
     * Rebuilt on each bind of a recorded clip; set to null when the slot shows the add-audio
     * prompt.
     */
    private CountDownTimer timer;

    @Override
    public int viewType() {
        return PostNoteRvAdapter.TYPE_VOICE;
    }

    @Override
    public int layout() {
        return R.layout.item_post_note_audio;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Voice voice, int position) {
        final RelativeLayout rlAudio = (RelativeLayout) baseViewHolder.getView(R.id.rlAudio);
        tvAction = (TextView) baseViewHolder.getView(R.id.tvAction);
        tvLabel = (TextView) baseViewHolder.getView(R.id.tvLabel);
        // A voice with an empty file path, such as the placeholder that the adapter adds, takes
        // the add-audio branch.
        if (voice != null && !TextUtil.isEmpty(voice.getFilePath())) {
            voiceTotalLength = voice.getLength();
            rlAudio.setBackgroundResource(R.drawable.bg_post_audio);
            tvAction.setBackgroundResource(R.drawable.ic_post_audio_length);
            // Milliseconds become whole seconds followed by a double quote, for example 12500 ms
            // shows as 12".
            tvAction.setText(voice.getLength() / 1000 + "\"");
            tvLabel.setTextColor(rlAudio.getResources().getColor(R.color.white));
            tvLabel.setText(R.string.audio_capsule);

            // Any earlier timer is cancelled before a new one replaces it, so two countdowns never
            // write to the label at once.
            if (timer != null) {
                timer.cancel();
            }
            // Counts down over the clip's length and ticks once a second; it does not start until
            // playStart calls it.
            timer = new CountDownTimer(voice.getLength(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Remaining milliseconds are cut down to whole seconds, so 4300 ms left shows
                    // 4".
                    tvAction.setText(millisUntilFinished / 1000 + "\"");
                }

                @Override
                public void onFinish() {
                    // When the countdown ends the label goes back to the full clip length.
                    tvAction.setText(voiceTotalLength / 1000 + "\"");
                }
            };
        } else {
            rlAudio.setBackgroundResource(R.drawable.bg_post_no_audio);
            tvAction.setBackgroundResource(R.drawable.ic_post_add_audio);
            tvAction.setText("");
            tvLabel.setTextColor(rlAudio.getResources().getColor(R.color.post_green));
            tvLabel.setText(R.string.add_audio);

            // With no recording there is nothing to count down, so the timer is cancelled and
            // dropped.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Length and progress updates are not used here; the countdown timer drives the display on its
     * own.
     */
    @Override
    public void voiceTotalLength(long totalLength, String the3gp) {

    }

    @Override
    public void playDoing(long currentLength, String the3gp) {

    }

    @Override
    public void playPause() {

    }

    /**
     * Starts the countdown that was built for the last bound clip.
     */
    @Override
    public void playStart() {
        timer.start();
    }

    @Override
    public void playFinish() {

    }

    /**
     * Shows the full length again right away, then cancels the countdown so no later tick writes
     * over it.
     */
    @Override
    public void playStop() {
        tvAction.setText(voiceTotalLength / 1000 + "\"");
        timer.cancel();
    }
}
