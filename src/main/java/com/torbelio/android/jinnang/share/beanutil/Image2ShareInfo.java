/*
 * Turns a bitmap into share data that holds only an image path. The PNG is written into the app
 * cache directory during construction, on the caller's thread. Each getShareInfo call then returns
 * a new ShareInfo pointing at that same file.
 */
package com.torbelio.android.jinnang.share.beanutil;

import android.graphics.Bitmap;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.bean.share.ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.share.util.Bean2ShareInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a picture alone: the bitmap is written once to a cache file, and every channel gets that file.
 */
public class Image2ShareInfo implements Bean2ShareInfo {

    /**
     * Absolute path of the written PNG, or "" when the bitmap was null or writing failed;
     * QaShareDialog's SAVE_IMAGE decodes this path.
     */
    private final String mImagePath;

    public Image2ShareInfo(Bitmap bitmap) {
        mImagePath = save(bitmap);
    }

    private static String save(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        // The name carries the current time in milliseconds, so each instance writes its own file.
        File file = new File(QaApplication.getContext().getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        // try-with-resources closes the stream on both the success and the IOException path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }

    @Override
    public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
        ShareInfo shareInfo = new ShareInfo();
        // Only the image is set; title, text and url stay as a new ShareInfo leaves them.
        shareInfo.setImageUri(mImagePath);
        return shareInfo;
    }
}
