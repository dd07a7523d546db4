package com.torbelio.android.jinnang.manager.video;

import com.rentalor.util.MD5Util;
import com.torbelio.android.jinnang.QaApplication;

import java.io.File;

/**
 * Where the app keeps downloaded videos (the splash ad's): one file per video link in the app's cache, named after the
 * link; a video shows from its file only once that file is there.
 */
public class VideoDownloadManager {

    private static VideoDownloadManager sInstance;

    public static synchronized VideoDownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoDownloadManager();
        }
        return sInstance;
    }

    public String getDownloadFilePath(String videoUrl) {
        File dir = new File(QaApplication.getContext().getCacheDir(), "video");
        return new File(dir, MD5Util.md5(videoUrl) + ".mp4").getAbsolutePath();
    }

    public boolean isVideoDownload(String videoUrl) {
        File file = new File(getDownloadFilePath(videoUrl));
        return file.isFile() && file.length() > 0;
    }
}
