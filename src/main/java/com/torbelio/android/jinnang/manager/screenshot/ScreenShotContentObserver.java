/*
 * Listens for changes to external images. On each change it looks up the most recently added image
 * and reports it if its path contains "screenshot" in any letter case. The last reported path is
 * remembered, so repeated change events for the same file report it only once. register and
 * unregister add and remove the observer on the application's ContentResolver.
 */
package com.torbelio.android.jinnang.manager.screenshot;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.torbelio.android.jinnang.QaApplication;

import java.util.Locale;

/**
 * Watches the pictures of the device: a new picture whose name or folder says screenshot is handed to the
 * listener once.
 */
public class ScreenShotContentObserver extends ContentObserver {

    /**
     * The column order here fixes the cursor indexes used below: 0 is the display name, 1 is the
     * file path.
     */
    private static final String[] PROJECTION = {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA};

    private final ScreenShotListener mListener;
    private String mLastPath;

    public ScreenShotContentObserver(ScreenShotListener listener) {
        // A main-looper handler makes onChange, and the query inside it, run on the main thread.
        super(new Handler(Looper.getMainLooper()));
        mListener = listener;
    }

    public void register() {
        // Passing true also delivers changes for URIs below the images URI, such as a single new
        // image.
        QaApplication.getContext().getContentResolver()
                .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this);
    }

    public void unregister() {
        QaApplication.getContext().getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // Newest first by DATE_ADDED, so the first row is the latest image. try-with-resources
        // closes the cursor and also accepts a null cursor.
        try (Cursor cursor = QaApplication.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String name = cursor.getString(0);
            String path = cursor.getString(1);
            // Lowercasing with Locale.US lets "Screenshots" or "SCREENSHOT" match the same way
            // under any device locale.
            if (path == null || path.equals(mLastPath) || !path.toLowerCase(Locale.US).contains("screenshot")) {
                return;
            }
            mLastPath = path;
            // When there is no display name, the path is passed in its place.
            mListener.onScreenshotTaken(name == null ? path : name, path);
        } catch (SecurityException e) {
            // Without the storage permission no screenshot is seen.
        }
    }
}
