package com.torbelio.android.jinnang.utils;

import android.content.Context;

import com.rentalor.context.ExApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * The jinnang app's folders: pictures, the user's photo, and the cache that the settings page sizes and clears.
 */
public class QaStorageUtil {

    /** The folder of downloaded and cached pictures (created when missing). */
    public static File getPicsDir() {
        File dir = new File(ExApplication.getContext().getFilesDir(), "pics");
        dir.mkdirs();
        return dir;
    }

    /** Writes the user's new photo and gives its path, or null when it cannot be written. */
    public static String saveUserPhotoBitmap(Context context, byte[] bytes) {
        File file = new File(context.getCacheDir(), "user_photo_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    /** The size of the cache, the pictures and the external cache, e.g. "1.50KB"; "0KB" when empty. */
    public static String getCacheSize() {
        Context context = ExApplication.getContext();
        long size = getDirSize(context.getCacheDir()) + getDirSize(getPicsDir()) + getDirSize(context.getExternalCacheDir());
        return size > 0 ? formatFileSize(size) : "0KB";
    }

    public static void clearAppCache() {
        Context context = ExApplication.getContext();
        clearFolder(context.getCacheDir());
        clearFolder(getPicsDir());
        clearFolder(context.getExternalCacheDir());
    }

    private static long getDirSize(File dir) {
        long size = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getDirSize(f) : f.length();
            }
        }
        return size;
    }

    private static void clearFolder(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    clearFolder(f);
                }
                f.delete();
            }
        }
    }

    private static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1048576) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            return df.format((double) size / 1048576) + "MB";
        }
        return df.format((double) size / 1073741824) + "G";
    }

    /** The folder of the notes' voice recordings, downloaded or recorded (created when missing). */
    public static String getPostAudioDir(Context context) {
        File dir = new File(context.getFilesDir(), "post_audio");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
