/*
 * Lets the user crop an image and returns the path of the saved result. startActivityForResult
 * passes the image URI in the "imageUri" extra, and initContentView loads it into a PhotoView with
 * clipping turned on. The right title action clips the view to a bitmap, compresses it at quality
 * 50, saves it through QaStorageUtil, recycles it, returns the path with RESULT_OK, asks the media
 * scanner to index the file and finishes. Cancel finishes without setting a result.
 */
package com.torbelio.android.jinnang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rentalor.util.ImageUtil;
import com.rentalor.view.photoview.PhotoView;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.utils.QaStorageUtil;
import com.torbelio.android.lib.activity.QyerActivity;

/**
 * 个人中心 头像裁剪
 */
public class UserAvatarEditActivity extends QyerActivity implements QaDimenConstant {

    /**
     * The caller reads this extra as a String holding the saved file's path.
     */
    public static final String RESULT_EXTRA_BITMAP_USER_AVATAR = "userAvatar";

    private PhotoView mPvAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_avatar_edit);
    }

    @Override
    protected void initTitleView() {
        setStatusBarColor(0xff000000);
        addTitleLeftTextView(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addTitleRightTextView(R.string.use_image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If clip returns null, finishForResult does nothing and the page stays open.
                Bitmap bitmap = mPvAvatar.clip();
                finishForResult(bitmap);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initContentView() {
        mPvAvatar = (PhotoView) findViewById(R.id.pvAvatar);
        mPvAvatar.setClipable(true);
        mPvAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String imageUrl = getIntent().getStringExtra("imageUri");
        mPvAvatar.setImageUri(imageUrl);
    }

    private void finishForResult(Bitmap bitmap) {
        if (bitmap != null) {
            Intent intent = new Intent();
            // The bitmap is converted to bytes before it is recycled below, because a recycled
            // bitmap's pixels can no longer be read.
            String path = QaStorageUtil.saveUserPhotoBitmap(this, ImageUtil.bitmapToByteArray(bitmap, 50));
            //保存完图片内存回收
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            intent.putExtra(RESULT_EXTRA_BITMAP_USER_AVATAR,  path);
            setResult(RESULT_OK, intent);
            fileScan(path);
            finish();
        }
    }

    /**
     * 刷新图片库
     */
    public void fileScan(String filePath) {
        filePath = "file://" + filePath;
        Uri data = Uri.parse(filePath);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
    }

    public static void startActivityForResult(Activity activity, String imageUrl, int requestCode) {
        // A null activity or URL starts nothing, so the caller never gets a result for this
        // request code.
        if (activity == null || imageUrl == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, UserAvatarEditActivity.class);
        intent.putExtra("imageUri", imageUrl);
        activity.startActivityForResult(intent, requestCode);
    }
}
