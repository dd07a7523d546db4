/*
 * Turns a laid-out view into a bitmap and offers static helpers for share images: a QR bitmap from
 * a URL, a blurred Fresco image, and writing a bitmap as a JPEG either to an app cache folder or
 * to the DCIM Camera folder. Subclasses inflate their layout into rootView, and generateBitmap
 * draws that view onto a bitmap of its current size, so it only succeeds after layout has given
 * the view a nonzero width and height. Saving to the gallery first requests write-storage
 * permission through RxPermissions. Only on a grant does it write the file, insert a MediaStore
 * row pointing at it and broadcast a media scan. Failures surface as toasts or as null or empty
 * returns, not as thrown exceptions.
 */
package com.torbelio.android.hotel.share;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.ToastUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.zxing.WriterException;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.utils.QaImageUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BaseLongSharePicView extends LinearLayout {


    /**
     * Set by subclasses to the inflated content; if it is still null, getBitmapFromView catches
     * the resulting exception and returns null.
     */
    public View rootView;

    public BaseLongSharePicView(Context context) {
        super(context);
    }

    public BaseLongSharePicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLongSharePicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Renders rootView at its current size; before layout the width and height are zero,
     * createBitmap throws, and the result is null.
     */
    public Bitmap generateBitmap() {
        return getBitmapFromView(rootView);
    }


    /**
     * Encodes the URL as a square QR code 60dp per side, converted to pixels; a null URL or an
     * encoding failure yields null.
     */
    public static Bitmap getQrCodefromURL(String sUrl) {
        if (sUrl != null) {
            try {
               return QaImageUtil.createQRCode(sUrl,
                       DensityUtil.dip2px(60),
                       DensityUtil.dip2px(60));
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * The request's postprocessor blurs the decoded image with the given iteration count and
     * radius, and passing the old controller lets Fresco reuse it. Any exception, such as the one
     * from parsing a null URL, is printed and the view keeps its previous controller.
     */
    public static void showUrlBlur(SimpleDraweeView simpleDraweeView, String imgUrl, int blurradius, int blurIterations) {
        try {
            Uri imageUri = Uri.parse(imgUrl);
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(imageUri)
                    .setPostprocessor(new BlurPostProcessor(blurIterations, simpleDraweeView.getContext(), blurradius))
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(simpleDraweeView.getController())
                    .setImageRequest(imageRequest)
                    .build();
            simpleDraweeView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 缓存的根路径
     */
    public static String getImagePath(Context context, String head) {
        String path;
        // Picks the external cache when external storage is mounted and the internal cache
        // otherwise. In both cases the head subfolder is created if missing, and the path string
        // is returned either way.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = context.getExternalCacheDir() + File.separator + head;
        } else {
            path = context.getCacheDir() + File.separator + head;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String saveBitmap(Context context, Bitmap mBitmap) {
        // Files are named picture_<millis>.jpg inside a fixed share subfolder of the cache, so
        // each call at a different millisecond gets its own file.
        long dataTake = System.currentTimeMillis();
        String fileDir = BaseLongSharePicView.getImagePath(context, "qyer/cache/pic/share");
        String fileName = fileDir + File.separator + "picture_" + dataTake + ".jpg";
        File f = new File(fileName);
        try {
            if (!f.exists())
                f.createNewFile();
            try (FileOutputStream fOut = new FileOutputStream(f);
                 BufferedOutputStream bos = new BufferedOutputStream(fOut)) {
                // Quality 100 is the highest JPEG setting; try-with-resources closes both streams
                // even when compress or flush fails.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            }
            // Success returns the full file path. On IOException the method shows the failure
            // toast and returns an empty string, so callers must test for empty rather than null.
            return fileName;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showToast(context.getString(R.string.qh_dialog_save_pic_fail));
            return "";
        }


    }

    public static void saveToGallery(FragmentActivity context, Bitmap bitmap) {
        RxPermissions rxPermissions = new RxPermissions(context);
        // The permission outcome arrives as a single Boolean in onNext. A denial and an error both
        // show the grant-permission toast, and only a grant goes on to write the file.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    saveToGalleryWithPermission(context, bitmap);
                } else {
                    ToastUtil.showToast(context.getString(R.string.toast_please_grant_permissons));
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(context.getString(R.string.toast_please_grant_permissons));
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Writes to DCIM/Camera on shared external storage without creating that folder. If
     * createNewFile or the stream cannot open the file, the IOException path shows the failure
     * toast and returns before any MediaStore work.
     */
    private static void saveToGalleryWithPermission(Activity activity, Bitmap bitmap) {
        long dataTake = System.currentTimeMillis();
        String pdfDir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        String fileName = "picture_" + dataTake + ".jpg";
        File f = new File(pdfDir, fileName);
        try {
            if (!f.exists())
                f.createNewFile();
            try (FileOutputStream fOut = new FileOutputStream(f);
                 BufferedOutputStream bos = new BufferedOutputStream(fOut)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            }
        } catch (IOException e) {
            ToastUtil.showToast(activity.getString(R.string.qh_dialog_save_pic_fail));
            e.printStackTrace();
            return;
        }
        try {
            // The gallery's row is the file written above, not a second copy of the bitmap.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
            // The insert registers the file's path with MediaStore so the gallery lists it, and
            // the scan broadcast asks the system to index the same file. The success toast appends
            // the directory path.
            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(f);
            intent.setData(uri);
            activity.sendBroadcast(intent);
            ToastUtil.showToast(activity.getString(R.string.qh_dialog_save_pic_success) + pdfDir);
        } catch (Exception e) {
            ToastUtil.showToast(activity.getString(R.string.qh_dialog_save_pic_fail));
            e.printStackTrace();
        }
    }


    /**
     * Forces a layout at the view's existing bounds, then paints the background before the view
     * itself. With no background, the ARGB_8888 bitmap keeps transparent pixels where the view
     * draws nothing. Any exception returns null.
     */
    public static Bitmap getBitmapFromView(View v) {
        try {
            Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(returnedBitmap);
            v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            Drawable bgDrawable = v.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(c);
            } else {
                c.drawColor(Color.TRANSPARENT);
            }
            v.draw(c);
            return returnedBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
