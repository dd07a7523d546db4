package com.torbelio.android.jinnang.activity.common;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.torbelio.android.jinnang.bean.common.PhotoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the photos of one album of the device (its bucket id under MediaStore's BUCKET_ID in the
 * arguments), newest first, off the main thread; the list is handed back on the main thread.
 */
public class AlbumLoader {

    public interface OnMediaLoadedListener {
        void onMediaLoaded(List<PhotoItem> list);
    }

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public AlbumLoader(Context context) {
        mContext = context.getApplicationContext();
    }

    public void loadMedia(Bundle args, OnMediaLoadedListener listener) {
        final String bucketId = args.getString(MediaStore.Images.Media.BUCKET_ID);
        new Thread(() -> {
            List<PhotoItem> list = new ArrayList<>();
            try (Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.BUCKET_ID + "=?",
                    new String[]{bucketId == null ? "" : bucketId}, MediaStore.Images.Media.DATE_TAKEN + " DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    PhotoItem item = new PhotoItem();
                    item.setDir(cursor.getString(0));
                    list.add(item);
                }
            } catch (SecurityException e) {
                // Without the storage permission the album stays empty.
            }
            mMainHandler.post(() -> listener.onMediaLoaded(list));
        }).start();
    }
}
