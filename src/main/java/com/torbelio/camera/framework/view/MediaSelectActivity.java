package com.torbelio.camera.framework.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.torbelio.android.jinnang.activity.common.PhotoAlbumPickActivity;

import java.util.ArrayList;

/**
 * The first step of editing: the photos are picked in the album, then handed to the edit screen of the session
 * (previewSelectList, from the first one, at the ratio of the post's first photo), or back to the caller that started
 * it for a result when no edit screen is named. Shows nothing itself.
 */
public class MediaSelectActivity extends Activity {

    public static final String EXTRA_SELECT_COUNT = "select_count";
    public static final String EXTRA_RATIO = "default_ratio";
    public static final String EXTRA_EDIT_CLASS = "edit_class";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            PhotoAlbumPickActivity.startMultiPhotoPick(this, getIntent().getIntExtra(EXTRA_SELECT_COUNT, 1), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
}
