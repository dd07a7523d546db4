package com.torbelio.android.lastminute.activity.bbs.view;

import android.content.Context;
import android.util.AttributeSet;

import com.torbelio.android.lastminute.activity.bbs.bbsreply.PhotoUploadTask;
import com.torbelio.android.lastminute.activity.bbs.bbsreply.UploadView;

import java.util.ArrayList;

/**
 * Adds uploading of the listed photos on top of UploadView.
 */
public class UploadTaskView extends UploadView {

	private PhotoUploadTask uploadTask;

	public UploadTaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void uploadAllPhotos(PhotoUploadTask.UploadCallback callback) {
		startUpload(getPhotoUris(), callback);
	}

	public void startUpload(ArrayList<String> photoArr, PhotoUploadTask.UploadCallback callback) {
		// A single task is created lazily and reused by later uploads until cancelUpload drops it.
		if (uploadTask == null) {
			uploadTask = new PhotoUploadTask();
		}
		uploadTask.upload(photoArr, callback);
	}

	public void cancelUpload() {
		if (uploadTask != null) {
			uploadTask.cancel();
			// Cleared so the next startUpload creates a fresh task.
			uploadTask = null;
		}
	}
}
