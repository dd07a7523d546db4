package com.torbelio.android.jinnang.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * An UploadView that also uploads its photos (or given ones): the listener gets their online links.
 */
public class UploadTaskView extends UploadView {

    private UploadTask mUploadTask;

    public UploadTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Uploads the photos the view shows. */
    public void uploadPhoto(UploadTask.OnUploadListener listener) {
        uploadPhoto(getPhotoUris(), listener);
    }

    public void uploadPhoto(List<String> paths, UploadTask.OnUploadListener listener) {
        abortAllTask();
        mUploadTask = new UploadTask(true);
        mUploadTask.startUploadTask(paths, listener);
    }

    /** An upload under way tells its listener nothing more. */
    public void abortAllTask() {
        if (mUploadTask != null) {
            mUploadTask.cancel();
            mUploadTask = null;
        }
    }
}
