/*
 * Crops each media item's image on a background thread, saves every cropped result as a PNG in a
 * given folder, and reports overall success or failure to a listener on the main thread.
 * doInBackground walks the list. For each item, cropBitmap scales the source image to the crop
 * rect size, cuts out a capped region, writes it to a file and updates the media's cut fields. Any
 * item that throws sets a shared failure flag, and the remaining items still run. A static helper
 * builds and creates a cache subfolder.
 */
package com.luck.picture.lib.widget.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.ixletro.utils.LogMgr;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class CropLocalMediaAsycnTask extends AsyncTask<Void, Void, Boolean> {

    private List<LocalMedia> mediaList;
    private OnCropBitmapListener onCropBitmapListener;
    private String filePath;
    /**
     * Only the catch in cropBitmap sets this, and nothing resets it, so one failed item makes the
     * whole task report failure even if later items succeed.
     */
    private volatile boolean cropFailed;

    public interface OnCropBitmapListener {
        void onCropBitmapSuccess();

        void onCropBitmapFailed();
    }

    /**
     * The last argument is the folder that cropped files go into; cropBitmap creates it if it is
     * missing.
     */
    public CropLocalMediaAsycnTask(List<LocalMedia> mediaList, OnCropBitmapListener onCropBitmapListener, String 路径
    ) {
        this.mediaList = mediaList;
        this.onCropBitmapListener = onCropBitmapListener;
        filePath = 路径;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // A null or empty list returns false, so the listener gets the failure callback.
        if (mediaList != null && !mediaList.isEmpty()) {
            for (LocalMedia media : mediaList) {
                cropBitmap(media);
            }
            // True means the list was non-empty and no crop failed.
            return !cropFailed;
        } else {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // Runs on the main thread and receives the value returned by doInBackground.
        if (aBoolean) {
            onCropBitmapListener.onCropBitmapSuccess();
        } else {
            onCropBitmapListener.onCropBitmapFailed();
        }
    }

    private void cropBitmap(LocalMedia media) {
        Bitmap bitmap = null;
        Bitmap resultBitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            LogMgr.e("cropBitmap", media.getCropRect() + "---" + media.getCropHeight() + "----" + media.getWidth());


            int width = media.getCropRect().width();
            int height = media.getCropRect().height();
            // 缩放
            bitmap = Bitmap.createScaledBitmap(MakeDrawableTask.getBitmap(media.getPath(), options), width, height, false);

            // 裁剪
            int x = media.getCropRect().left < 0 ? Math.abs(media.getCropRect().left) : 0;
            // For example, a rect with left -150 and top 40 gives x 150 and y 0, because only
            // negative edges become offsets.
            int y = media.getCropRect().top < 0 ? Math.abs(media.getCropRect().top) : 0;
            // Clamps the region to the part of the scaled bitmap past the offset.
            int recWidth = Math.min(media.getCropWidth(), width - x);
            int recHeight = Math.min(media.getCropHeight(), height - y);

            // 按横竖方向限制最大尺寸
            if (recWidth > recHeight) {
                if (recWidth > 2560) {
                    recWidth = 2560;
                }
                if (recHeight > 1920) {
                    recHeight = 1920;
                }
            } else {
                if (recWidth > 1920) {
                    recWidth = 1920;
                }
                if (recHeight > 2560) {
                    recHeight = 2560;
                }
            }

            // Negative crop-rect left/top become the offset into the scaled bitmap. If createBitmap
            // throws, the catch leaves this media without a cut path and marks the crop failed.
            resultBitmap = Bitmap.createBitmap(bitmap, x, y, recWidth, recHeight);

            String fileFolder = filePath;
            File file = new File(fileFolder);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The file name is the current time in milliseconds with no extension, although the
            // content written is PNG.
            String fileName = fileFolder + File.separator + System.currentTimeMillis();
            File saveFile = new File(fileName);
            saveFile.createNewFile();

            if (saveFile.exists()) {
                FileOutputStream fileOutputStream = new FileOutputStream(saveFile, false);
                resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                // The media is marked cut only after the file is written. Its crop size is
                // replaced by the saved bitmap's actual size, which may be smaller than requested.
                media.setCut(true);
                media.setCutPath(fileName);
                media.setCropWidth(resultBitmap.getWidth());
                media.setCropHeight(resultBitmap.getHeight());
                Log.d("--", "CroppedBitmap Saved Successfully");
            }
        } catch (Exception e) {
            cropFailed = true;
            e.printStackTrace();
        } finally {
            // Both bitmaps are recycled on success and on failure; the saved file on disk does not
            // depend on them.
            if (bitmap != null) {
                bitmap.recycle();
            }

            if (resultBitmap != null) {
                resultBitmap.recycle();
            }
        }
    }


    /**
     * Returns the external cache dir plus path when external storage is mounted, otherwise the
     * internal cache dir plus path, creating the folder first.
     */
    public static String getImagePath(Context context, String path) {
        String directoryPath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            directoryPath = context .getExternalCacheDir() + File.separator + path;
        } else {
            directoryPath = context .getCacheDir() + File.separator + path;
        }
        File file = new File(directoryPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return directoryPath;
    }

}
