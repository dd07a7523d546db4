/*
 * Static helpers that hand content to other apps through system intents: an SMS composer, the
 * share chooser for text or an image, mail with an attached raw resource, and the browser. Files
 * to share are written under a cache directory chosen by getImagePath and exposed through a
 * FileProvider content Uri with a read grant. A bitmap can also be written as a JPEG into that
 * cache, or, after a storage permission request, into the camera folder and registered with the
 * media store. No state is kept between calls.
 */
package com.qy.qyshare.util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.IOUtil;
import com.rentalor.util.ToastUtil;
import com.qy.qyshare.R;
import com.torbelio.android.jinnang.bean.share.ShareInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShareSystemUtil {

    //---------------------------短信开始-----------------------------------
    public static void sendSMS(Context context, String number, String body) {
        // If either value is empty, no intent is sent and the caller gets no feedback.
        if (TextUtils.isEmpty(number) || TextUtils.isEmpty(body)) {
            return;
        }
        // The smsto scheme carries the number and the sms_body extra pre-fills the message, so the
        // user still confirms and sends it in the messaging app.
        Uri smsToUri = Uri.parse("smsto:" + number);
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        sendIntent.putExtra("sms_body", body);
        context.startActivity(sendIntent);
    }
    //----------------------------短信结束----------------------------------


    //---------------------------系统分享开始----------------------------------

    /**
     * 统一的系统分享
     */
    public static void showSystemShare(Context mContext, String shareText, String chooseTitle) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        // No NEW_TASK flag is added here, so the context must be one that can start activities as
        // is, such as an Activity.
        mContext.startActivity(Intent.createChooser(shareIntent, chooseTitle));
    }

    /**
     * 统一的系统分享
     */
    public static void showSystemShare(Context mContext, Uri imageUri, String chooseTitle) {
        // A null Uri does nothing.
        if (imageUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            // NEW_TASK on the chooser lets a non-activity context start it; the read grant lets the
            // receiving app open a content Uri.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(shareIntent, chooseTitle);
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(chooser);
        }
    }

    public static void sendMail(Context context, String mailContentStr, String mailSubjectStr, int drawable, String chooseTitle) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_SUBJECT, mailSubjectStr);
        email.putExtra(Intent.EXTRA_TEXT, mailContentStr);
        // drawable is a raw resource id; its bytes are copied into share_image.jpeg under the
        // share cache directory, and the same file name is used on every call.
        InputStream inputStream = context.getResources().openRawResource(drawable);
        String newFileName = "share_" + "image.jpeg";
        String imageDirPath = getImagePath(context, "qyer/cache/pic/share");
        File shareFile = new File(imageDirPath, newFileName);
        // The copy runs only when storage is enabled; if either check fails, the mail goes out as
        // plain text with no attachment.
        if (DeviceUtil.sdcardIsEnable() && IOUtil.copyFileFromRaw(inputStream, shareFile)) {
            email.setType("application/octet-stream");
            // The file must lie under a path declared for this provider authority, otherwise
            // getUriForFile throws IllegalArgumentException.
            Uri imageUri = FileProvider.getUriForFile(context, "com.torbelio.android.jinnang.fileprovider", shareFile);
            email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            email.putExtra(Intent.EXTRA_STREAM, imageUri);
        } else {
            email.setType("text/plain");
        }
        try {
            // The raw stream is closed on both branches; a close failure is ignored because by
            // then the attachment has already been written or skipped.
            inputStream.close();
        } catch (IOException ignored) {
        }
        context.startActivity(Intent.createChooser(email, chooseTitle));
    }

    private static void copyUrl(Activity activity, ShareInfo shareInfo) {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String imgUrl = shareInfo.getUrl();
        ClipData clip = ClipData.newRawUri("URL", Uri.parse(imgUrl));
        cmb.setPrimaryClip(clip);
        ToastUtil.showToast(R.string.qs_toast_share_copy_finish);
    }


    public static void openBrowser(Activity activity, String url) {
        String finalUrl = url;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            finalUrl = "http://" + finalUrl;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
        activity.startActivity(intent);
    }

    public static void shareTextUrl(Activity activity, String textUrl, String subject) {
        // A null title makes the chooser use the system's default heading.
        shareTextUrl(activity, textUrl, subject, null);
    }

    public static void shareTextUrl(Activity activity, String textUrl, String subject, @Nullable CharSequence title) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, textUrl);
        activity.startActivity(Intent.createChooser(shareIntent, title));
    }

    public static void shareImage(Activity activity, String filePath) {
        shareImage(activity, filePath, null);
    }

    public static void shareImage(Activity activity, String filePath, CharSequence title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // filePath must point inside a directory this provider authority covers; the content Uri
        // plus the read grant let the chosen app open the file without storage access.
        Uri uri = FileProvider.getUriForFile(activity, "com.torbelio.android.jinnang.fileprovider", new File(filePath));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static String getImagePath(Context mContext, String filePath) {
        String cachePath;
        // Uses the external cache when external storage is mounted and the internal cache
        // otherwise, then creates the directory chain. For filePath a/b the result is
        // <cacheDir>/a/b with no trailing separator, so callers append File.separator themselves.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cachePath = mContext.getExternalCacheDir() + File.separator +
                    filePath;
        } else {
            cachePath = mContext.getCacheDir() + File.separator +
                    filePath;
        }
        File cache = new File(cachePath);
        if (!cache.exists()) {
            cache.mkdirs();
        }
        return cachePath;
    }

    public static String saveBitmap(Context context, Bitmap bitmap) {
        long currentTime = System.currentTimeMillis();
        // The millisecond timestamp keeps file names apart between calls, giving names of the form
        // picture_<millis>.jpg inside the share cache directory.
        String filePath = ShareSystemUtil.getImagePath(context, "qyer/cache/pic/share") + File.separator + "picture_" + currentTime + ".jpg";
        try {
            File targetFile = new File(filePath);
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(targetFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            try {
                // Quality 100 is the highest JPEG setting; closing bos in finally also closes fos
                // beneath it.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
            return filePath;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showToast(context.getString(R.string.qs_bbs_dialog_save_pic_fail));
            return "";
        }
    }

    public static void saveToGallery(final FragmentActivity context, final Bitmap bitmap) {
        // RxPermissions asks for write storage access; a grant leads to the save, while a denial
        // and an error in the request both show the same toast asking for the permission.
        new RxPermissions(context)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            ShareSystemUtil.saveToGalleryWithPermission(context, bitmap);
                        } else {
                            ToastUtil.showToast(context.getString(R.string.qs_toast_please_grant_permissons));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(context.getString(R.string.qs_toast_please_grant_permissons));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private static void saveToGalleryWithPermission(final Activity context, final Bitmap bitmap) {
        long currentTime = System.currentTimeMillis();
        // The target is DCIM/Camera on external storage; the folder is not created here, so if it
        // is missing, createNewFile throws and the method stops after the failure toast.
        String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        String filename = "picture_" + currentTime + ".jpg";
        File file = new File(path, filename);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
        } catch (IOException e) {
            ToastUtil.showToast(context.getString(R.string.qs_bbs_dialog_save_pic_fail));
            e.printStackTrace();
            return;
        }
        try {
            // The gallery's row is the file written above, not a second copy of the bitmap; the
            // scan broadcast then reads that file.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, filename);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);
            // The success toast ends with the folder path, not the file name.
            ToastUtil.showToast(context.getString(R.string.qs_bbs_dialog_save_pic_success) + path);
        } catch (Exception e) {
            ToastUtil.showToast(context.getString(R.string.qs_bbs_dialog_save_pic_fail));
            e.printStackTrace();
        }
    }
    //-------------------------系统分享结束---------------------------------

    private void SystemShareUtil() {

    }

}
