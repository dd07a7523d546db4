/*
 * Adds uploading to the photo strip by handing uri lists to a single UploadTask, which is created
 * on first use.
 */
package com.torbelio.android.lastminute.activity.bbs.view;

import android.content.Context;
import android.util.AttributeSet;

import com.torbelio.android.lastminute.activity.bbs.bbsreply.UploadTask;
import com.torbelio.android.lastminute.activity.bbs.bbsreply.UploadView;

import java.util.ArrayList;

public class UploadTaskView extends UploadView {

	private UploadTask uploadTask;

	public UploadTaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Uploads the live list returned by getPhotoUris.
	 */
	public void uploadAllPhotos(UploadTask.OnUploadListener callback) {
		startUpload(getPhotoUris(), callback);
	}

	public void startUpload(ArrayList<String> photoArr, UploadTask.OnUploadListener callback) {
		if (uploadTask == null) {
			uploadTask = new UploadTask();
		}
		uploadTask.startUploadTask(photoArr, callback);
	}

	public void cancelUpload() {
		if (uploadTask != null) {
			uploadTask.abortAllTask();
			// Dropping the aborted task means the next startUpload builds a fresh one.
			uploadTask = null;
		}
	}
}
