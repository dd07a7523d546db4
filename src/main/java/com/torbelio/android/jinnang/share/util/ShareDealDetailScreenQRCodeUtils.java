package com.torbelio.android.jinnang.share.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.WriterException;
import com.torbelio.android.hotel.utils.QaImageUtil;
import com.torbelio.android.jinnang.share.beanutil.Image2ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;

/**
 * Shares a screenshot of a page with the QR code of the page's link under it, so that whoever sees the picture can
 * open the page.
 */
public class ShareDealDetailScreenQRCodeUtils {

    /** Runs off the main thread (the screenshot's event comes there); the share panel opens on the main thread. */
    public void showShare(final Activity activity, String picPath, String url) {
        Bitmap screen = BitmapFactory.decodeFile(picPath);
        if (screen == null || activity.isFinishing()) {
            return;
        }
        int codeSize = screen.getWidth() / 4;
        final Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight() + codeSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(screen, 0, 0, null);
        try {
            canvas.drawBitmap(QaImageUtil.createQRCode(url, codeSize, codeSize), (screen.getWidth() - codeSize) / 2f,
                    screen.getHeight(), null);
        } catch (WriterException e) {
            return;
        }
        final Image2ShareInfo info = new Image2ShareInfo(picture);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    QaShareDialog.share(activity, QaShareDialog.ShareType.MORE, info);
                }
            }
        });
    }
}
