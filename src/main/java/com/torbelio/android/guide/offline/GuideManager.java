package com.torbelio.android.guide.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torbelio.android.guide.util.IOUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's one guide downloader: guides download as zip files under the app's guide folder. Before
 * its lists are read it loads, off the main thread, what was downloaded before (the database, or
 * the records beside the downloads when the database is empty).
 */
public class GuideManager extends GuideJnDownloader {

    private static final String COMPLETED_FILE_EXTEND = ".zip";

    private static GuideManager sInstance;

    private final File mJnDownloadDir;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<JnInitListener> mInitListeners = new ArrayList<>();
    private boolean mAsyncInitStarted;
    private boolean mAsyncInitCompleted;

    public interface JnInitListener {
        void onJnInitPre();

        void onJnInitSuccess(GuideManager manager);

        void onJnInitFailed();
    }

    private GuideManager(Context context, File guideDir) {
        super(context, new File(guideDir, "jn"), ".temp", COMPLETED_FILE_EXTEND, new File(guideDir, "record"), "jn_info.json");
        mJnDownloadDir = new File(guideDir, "jn");
    }

    public static synchronized GuideManager getInstance(Context context) {
        if (sInstance == null) {
            Context app = context.getApplicationContext();
            File guideDir = app.getExternalFilesDir("guide");
            if (guideDir == null) {
                guideDir = new File(app.getFilesDir(), "guide");
            }
            sInstance = new GuideManager(app, guideDir);
        }
        return sInstance;
    }

    /** Stops the downloads and closes the database; the next getInstance loads again. */
    public static synchronized void releaseInstance() {
        if (sInstance != null) {
            sInstance.release();
            sInstance = null;
        }
    }

    public boolean isAsyncInitCompleted() {
        return mAsyncInitCompleted;
    }

    /**
     * Loads the downloaded guides in the background; the listener hears onJnInitPre at once, then
     * onJnInitSuccess or onJnInitFailed on the main thread. A call while loading only adds its
     * listener.
     */
    public void asyncInit(JnInitListener listener) {
        if (listener != null) {
            listener.onJnInitPre();
            if (mAsyncInitCompleted) {
                mMainHandler.post(() -> listener.onJnInitSuccess(this));
                return;
            }
            mInitListeners.add(listener);
        }
        if (mAsyncInitStarted) {
            return;
        }
        mAsyncInitStarted = true;
        new Thread(() -> {
            boolean success;
            try {
                JnDownloadInfoCache cache = getJnDownloadInfoCacheFromDB();
                if (cache.getJnDownloadLocalList().isEmpty() && cache.getJnDownloadTaskList().isEmpty()) {
                    List<JnDownloadInfo> recorded = getJnDownloadInfosFromRecordDir();
                    if (!recorded.isEmpty()) {
                        saveJnDownloadInfosToDB(recorded);
                        cache = getJnDownloadInfoCacheFromDB();
                    }
                }
                setJnDownloadInfoCache(cache);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
            final boolean result = success;
            mMainHandler.post(() -> onAsyncInitEnd(result));
        }, "guide-init").start();
    }

    private void onAsyncInitEnd(boolean success) {
        mAsyncInitCompleted = success;
        mAsyncInitStarted = success;
        List<JnInitListener> listeners = new ArrayList<>(mInitListeners);
        mInitListeners.clear();
        for (JnInitListener listener : listeners) {
            if (success) {
                listener.onJnInitSuccess(this);
            } else {
                listener.onJnInitFailed();
            }
        }
    }

    /** Removes a downloaded guide: its download state, its record and its file. */
    public void deleteJnDownloadInfoByJnId(int jnId) {
        JnDownloadInfo info = getJnDownloadInfoById(jnId);
        if (info == null) {
            return;
        }
        cancelDownload(jnId);
        deleteJnDownloadInfoLocal(info);
        IOUtil.deleteFile(getJnDownloadedFile(info));
    }

    /** The completed download of a guide: its zip under the guide folder, named by its English name. */
    public File getJnDownloadedFile(JnInfo info) {
        return new File(mJnDownloadDir, info.getNameEn() + COMPLETED_FILE_EXTEND);
    }
}
