// Stand-in for the in-house audio module's VoiceManager: records voice in segments (AMR-NB with
// MediaRecorder; pauseOrStartVoiceRecord starts or ends a segment), reports level and time while recording,
// joins the segments into one file on stopVoiceRecord, and plays a file with MediaPlayer.
package com.example.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class VoiceManager {

    /** AMR-NB files start with this 6-byte header; joined segments keep only the first one. */
    private static final int AMR_HEADER_LENGTH = 6;
    private static final long TICK_MS = 100;

    public abstract static class VoiceRecordCallBack {
        public void recStart(boolean isPause) {
        }

        public void recPause(long length, String currentFilePath) {
        }

        public void recDoing(long totalTime, String currentDuration) {
        }

        public void recVoiceGrade(int grade) {
        }

        public void recFinish(long length, String filePath, String fileName) {
        }
    }

    public interface VoicePlayCallBack {
        void voiceTotalLength(long totalLength, String path);

        void playDoing(long currentLength, String path);

        void playPause();

        void playStart();

        void playFinish();

        void playStop();
    }

    private final File dir;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Voice> recEntityList = new ArrayList<>();
    private VoiceRecordCallBack recordCallBack;
    private VoicePlayCallBack playCallBack;
    private MediaRecorder recorder;
    private File segmentFile;
    private long segmentStart;
    private long mRecTimeSum;
    private MediaPlayer player;
    private String playingPath;

    private final Runnable recordTick = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            long total = mRecTimeSum + System.currentTimeMillis() - segmentStart;
            if (recordCallBack != null) {
                int amplitude = recorder.getMaxAmplitude();
                recordCallBack.recVoiceGrade(amplitude > 1 ? (int) (20 * Math.log10(amplitude)) : 0);
                recordCallBack.recDoing(total, formatTime(total));
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    private final Runnable playTick = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                if (playCallBack != null) {
                    playCallBack.playDoing(player.getCurrentPosition(), playingPath);
                }
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public VoiceManager(Context context) {
        dir = new File(context.getCacheDir(), "voice");
        dir.mkdirs();
    }

    public void setVoiceRecordListener(VoiceRecordCallBack callBack) {
        recordCallBack = callBack;
    }

    public void setVoicePlayListener(VoicePlayCallBack callBack) {
        playCallBack = callBack;
    }

    public List<Voice> getRecEntityList() {
        return recEntityList;
    }

    /** Total length of the recorded segments, in ms. */
    public long getmRecTimeSum() {
        return mRecTimeSum;
    }

    public void setRecordList(List<Voice> voices) {
        recEntityList.clear();
        mRecTimeSum = 0;
        if (voices != null) {
            for (Voice voice : voices) {
                recEntityList.add(voice);
                mRecTimeSum += voice.getLength();
            }
        }
    }

    /** Starts a new segment, or ends the one being recorded. */
    public void pauseOrStartVoiceRecord() {
        if (recorder == null) {
            startSegment();
        } else {
            endSegment();
        }
    }

    private void startSegment() {
        segmentFile = new File(dir, "segment_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(segmentFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            return;
        }
        segmentStart = System.currentTimeMillis();
        if (recordCallBack != null) {
            recordCallBack.recStart(!recEntityList.isEmpty());
        }
        handler.post(recordTick);
    }

    private void endSegment() {
        handler.removeCallbacks(recordTick);
        long length = System.currentTimeMillis() - segmentStart;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any audio was captured: the segment is empty.
            length = 0;
        }
        recorder.release();
        recorder = null;
        recEntityList.add(new Voice(length, segmentFile.getAbsolutePath(), segmentFile.getName()));
        mRecTimeSum += length;
        if (recordCallBack != null) {
            recordCallBack.recPause(length, segmentFile.getAbsolutePath());
        }
    }

    /** Ends recording and joins all segments into one file, reported through recFinish. */
    public void stopVoiceRecord() {
        if (recorder != null) {
            endSegment();
        }
        File merged = new File(dir, "voice_" + System.currentTimeMillis() + ".amr");
        try (OutputStream out = new FileOutputStream(merged)) {
            boolean first = true;
            for (Voice voice : recEntityList) {
                File file = new File(voice.getFilePath());
                if (!file.exists()) {
                    continue;
                }
                try (InputStream in = new FileInputStream(file)) {
                    if (!first && in.skip(AMR_HEADER_LENGTH) < AMR_HEADER_LENGTH) {
                        continue;
                    }
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    first = false;
                }
            }
        } catch (IOException e) {
            merged.delete();
            return;
        }
        if (recordCallBack != null) {
            recordCallBack.recFinish(mRecTimeSum, merged.getAbsolutePath(), merged.getName());
        }
    }

    /** Removes segment index from the list (and its file when deleteFile is set). */
    public void removeFileAtIndex(int index, boolean deleteFile) {
        if (index < 0 || index >= recEntityList.size()) {
            return;
        }
        Voice removed = recEntityList.remove(index);
        mRecTimeSum = Math.max(0, mRecTimeSum - removed.getLength());
        if (deleteFile && removed.getFilePath() != null) {
            new File(removed.getFilePath()).delete();
        }
    }

    /** Stops recording and playback and forgets the segments (their files stay). */
    public void reset() {
        if (recorder != null) {
            handler.removeCallbacks(recordTick);
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            recorder.release();
            recorder = null;
        }
        stopPlay();
        recEntityList.clear();
        mRecTimeSum = 0;
    }

    public void startPlay(String path) {
        stopPlay();
        player = new MediaPlayer();
        playingPath = path;
        try {
            player.setDataSource(path);
            player.prepare();
        } catch (IOException | RuntimeException e) {
            player.release();
            player = null;
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(playTick);
                releasePlayer();
                if (playCallBack != null) {
                    playCallBack.playFinish();
                }
            }
        });
        if (playCallBack != null) {
            playCallBack.voiceTotalLength(player.getDuration(), path);
        }
        player.start();
        if (playCallBack != null) {
            playCallBack.playStart();
        }
        handler.post(playTick);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stopPlay() {
        if (player != null) {
            handler.removeCallbacks(playTick);
            try {
                player.stop();
            } catch (RuntimeException ignored) {
            }
            releasePlayer();
            if (playCallBack != null) {
                playCallBack.playStop();
            }
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private static String formatTime(long ms) {
        long seconds = ms / 1000;
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
