package com.torbelio.camera.framework.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.android.library.video_trim.utils.ExtractVideoInfoUtil;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.torbelio.android.jinnang.activity.common.PhotoAlbumPickActivity;
import com.torbelio.camera.framework.R;

import java.util.ArrayList;

/**
 * The first step of editing: the photos are picked in the album, then handed to the edit screen of the session
 * (previewSelectList, from the first one, at the ratio of the post's first photo), or back to the caller that started
 * it for a result when no edit screen is named. A video asked for is picked in the phone's video gallery and goes to
 * the session's video edit screen (as media, with its length). Where both are asked for, a list lets the user choose.
 */
public class MediaSelectActivity extends Activity {

    public static final String EXTRA_SELECT_COUNT = "select_count";
    public static final String EXTRA_RATIO = "default_ratio";
    public static final String EXTRA_EDIT_CLASS = "edit_class";
    public static final String EXTRA_MIME_TYPE = "mime_type";
    public static final String EXTRA_VIDEO_EDIT_CLASS = "video_edit_class";
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_PICK_VIDEO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int mimeType = getIntent().getIntExtra(EXTRA_MIME_TYPE, PictureMimeType.ofImage());
        if (savedInstanceState == null && mimeType == PictureMimeType.ofAll()) {
            new AlertDialog.Builder(this).setItems(new String[]{getString(R.string.photo_album_list), getString(R.string.biu_together_page_video)},
                    (dialog, which) -> pick(which == 0 ? PictureMimeType.ofImage() : PictureMimeType.ofVideo()))
                    .setOnCancelListener(dialog -> finish()).show();
        } else if (savedInstanceState == null) {
            pick(mimeType);
        }
    }

    /** Opens the phone's video gallery for a video, else the album for photos. */
    private void pick(int mimeType) {
        if (mimeType == PictureMimeType.ofVideo()) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_VIDEO);
        } else {
            PhotoAlbumPickActivity.startMultiPhotoPick(this, getIntent().getIntExtra(EXTRA_SELECT_COUNT, 1), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_VIDEO) {
            String path = resultCode == RESULT_OK && data != null && data.getData() != null ? videoPath(data.getData()) : null;
            if (path != null) {
                Intent intent = new Intent().setClassName(this, getIntent().getStringExtra(EXTRA_VIDEO_EDIT_CLASS));
                long duration = Long.parseLong(new ExtractVideoInfoUtil(path).getVideoLength());
                intent.putExtra("media", (Parcelable) new LocalMedia(path, duration, PictureMimeType.ofVideo(), "video/mp4"));
                startActivity(intent);
            }
            finish();
            return;
        }
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra("images");
        if (resultCode == RESULT_OK && paths != null && !paths.isEmpty()) {
            ArrayList<LocalMedia> images = new ArrayList<>();
            for (String path : paths) {
                images.add(new LocalMedia(path, 0, PictureMimeType.ofImage(), "image/jpeg"));
            }
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("previewSelectList", images);
            String editClass = getIntent().getStringExtra(EXTRA_EDIT_CLASS);
            if (editClass == null) {
                // started for a result: the photos go back to the caller
                setResult(RESULT_OK, intent);
            } else {
                intent.setClassName(this, editClass);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("position", 0);
                intent.putExtra("defaultRatio", getIntent().getFloatExtra(EXTRA_RATIO, 0));
                startActivity(intent);
            }
        }
        finish();
    }

    /** The file of a video picked in the gallery (its media row's data column, or a file uri's path). */
    private String videoPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
