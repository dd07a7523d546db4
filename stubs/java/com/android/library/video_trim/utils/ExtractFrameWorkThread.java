// Stand-in for the in-house video_trim module's ExtractFrameWorkThread: extracts thumbCount frames spread
// between start and end (ms), scales them, saves them in outDir, and sends each to the handler as
// what 0 with a VideoEditInfo; what 1 when all are done.
package com.android.library.video_trim.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;

/**
 * Frames are spaced evenly: start 0, end 9000 and thumbCount 4 give a step of 3000 and frames at
 * 0, 3000, 6000 and 9000 ms, and stopExtract ends the loop and holds back later messages.
 */
public class ExtractFrameWorkThread extends Thread {

    private final int width;
    private final int height;
    private final Handler handler;
    private final String videoPath;
    private final String outDir;
    private final long start;
    private final long end;
    private final int thumbCount;
    private volatile boolean stopped;

    public ExtractFrameWorkThread(int width, int height, Handler handler, String videoPath, String outDir,
                                  long start, long end, int thumbCount) {
        this.width = width;
        this.height = height;
        this.handler = handler;
        this.videoPath = videoPath;
        this.outDir = outDir;
        this.start = start;
        this.end = end;
        this.thumbCount = thumbCount;
    }

    @Override
    public void run() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            long step = thumbCount > 1 ? (end - start) / (thumbCount - 1) : 0;
            for (int i = 0; i < thumbCount && !stopped; i++) {
                long time = start + i * step;
                Bitmap frame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    continue;
                }
                Bitmap scaled = Bitmap.createScaledBitmap(frame, Math.max(1, width), Math.max(1, height), false);
                VideoEditInfo info = new VideoEditInfo();
                info.path = FileUtil.saveBitmap(outDir, scaled);
                info.time = time;
                if (!stopped) {
                    handler.obtainMessage(0, info).sendToTarget();
                }
            }
            if (!stopped) {
                handler.sendEmptyMessage(1);
            }
        } catch (RuntimeException e) {
            // An unreadable video gives no frames.
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void stopExtract() {
        stopped = true;
    }
}
