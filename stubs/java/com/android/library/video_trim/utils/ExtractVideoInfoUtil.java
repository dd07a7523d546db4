// Stand-in for the in-house video_trim module's ExtractVideoInfoUtil: reads a video's length and frames
// with MediaMetadataRetriever.
package com.android.library.video_trim.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * The constructor rejects a null or missing path, and release() frees the retriever once the
 * caller is done.
 */
public class ExtractVideoInfoUtil {

    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public ExtractVideoInfoUtil(String path) {
        if (path == null || !new File(path).exists()) {
            throw new IllegalArgumentException("video file not found: " + path);
        }
        retriever.setDataSource(path);
    }

    /** The duration in ms, as text. */
    public String getVideoLength() {
        return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public Bitmap extractFrame() {
        return retriever.getFrameAtTime();
    }

    public Bitmap extractFrame(long timeMs) {
        return retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    public void release() {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
