package com.torbelio.android.jinnang.activity.onway.photoselect;

import android.app.Activity;

import com.torbelio.android.jinnang.activity.common.PhotoAlbumPickActivity;

/**
 * The photo picking of the chat: the app's photo picker, one photo (its path comes back under
 * "images").
 */
public class PictureImageGridActivity extends PhotoAlbumPickActivity {

    public static void startActivitySinglePhotoPick(Activity activity, boolean isNeedCache, int requestCode) {
        startSinglePhotoPick(activity, isNeedCache, requestCode);
    }
}
