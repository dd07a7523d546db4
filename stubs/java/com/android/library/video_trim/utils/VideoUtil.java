// Stand-in for the in-house video_trim module's VideoUtil: output folders and names, and cutting a video
// between two times (whole seconds) with MediaExtractor and MediaMuxer.
package com.android.library.video_trim.utils;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * cutVideo runs its work on whichever scheduler subscribes, and it starts from the sync frame at
 * or before startSec, so the clip can begin slightly early; sample times are shifted so the clip
 * starts at zero, and earlier samples are clamped to zero.
 */
public class VideoUtil {

    public static String getSaveEditThumbnailDir(Context context) {
        File dir = new File(context.getCacheDir(), "video_thumbnails");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getTrimmedVideoDir(Context context, String dirName) {
        File base = context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir();
        File dir = new File(base, dirName);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getTrimmedVideoPath(Context context, String dirName, String fileNamePrefix) {
        return getTrimmedVideoDir(context, dirName) + File.separator + fileNamePrefix + System.currentTimeMillis() + ".mp4";
    }

    public static void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /** Emits outPath once the samples from startSec to endSec of srcPath are written there. */
    public static Observable<String> cutVideo(final String srcPath, final String outPath, final long startSec, final long endSec) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Seconds become microseconds here, so 2 s to 5 s cuts from 2,000,000 to 5,000,000
                // µs.
                cut(srcPath, outPath, startSec * 1000000L, endSec * 1000000L);
                emitter.onNext(outPath);
                emitter.onComplete();
            }
        });
    }

    private static void cut(String srcPath, String outPath, long startUs, long endUs) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(srcPath);
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] outTracks = new int[trackCount];
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                outTracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            muxer.start();
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                info.size = extractor.readSampleData(buffer, 0);
                long time = extractor.getSampleTime();
                if (info.size < 0 || time > endUs) {
                    break;
                }
                info.offset = 0;
                info.presentationTimeUs = time - startUs < 0 ? 0 : time - startUs;
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(outTracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
