package com.torbelio.android.jinnang.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixletro.ui.view.dialog.QaConfirmDialog;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.jinnang.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The jinnang app's picture helpers: the hotel module's QR code and view snapshot, plus saving a picture to the album.
 */
public class QaImageUtil extends com.torbelio.android.hotel.utils.QaImageUtil {

    /**
     * Writes the bitmap as a JPEG into the app's pictures folder, adds it to the gallery and returns its path;
     * an empty string when nothing could be written.
     */
    public static String saveBitmap(Activity activity, Bitmap bitmap) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (bitmap == null || dir == null || !(dir.exists() || dir.mkdirs())) {
            ToastUtil.showToast(R.string.toast_save_image_failed);
            return "";
        }
        File file = new File(dir, "jinnang_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("bitmap not written");
            }
        } catch (IOException e) {
            ToastUtil.showToast(R.string.toast_save_image_failed);
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q on the media index skips the app's own folder: a copy goes into the shared album.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, file.getName(), null);
        } else {
            MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
        }
        ToastUtil.showToast(R.string.toast_save_image_success);
        return file.getAbsolutePath();
    }

    /** Asks whether to save the picture at the url; on yes, loads it and saves it to the album. */
    public static void doShowSaveTipsDialog(final Activity activity, final String url) {
        if (TextUtil.isEmpty(url)) {
            return;
        }
        QaConfirmDialog dialog = new QaConfirmDialog(activity);
        dialog.setContentText(R.string.save_image_to_album);
        dialog.setCancelText(R.string.cancel);
        dialog.setOnCancelViewClickListener((d, v) -> d.dismiss());
        dialog.setConfirmText(R.string.save);
        dialog.setOnConfirmViewClickListener((d, v) -> {
            d.dismiss();
            Glide.with(activity).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    saveBitmap(activity, resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    ToastUtil.showToast(R.string.toast_save_image_failed);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        });
        dialog.show();
    }
}
