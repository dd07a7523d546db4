/*
 * Uploads local images in two stages. A first request, sized to the image count, returns one
 * upload key per image and a shared token. Each image is then downsampled to 1080, passed through
 * ImageUtil's degree scaling and compressed at quality 80 before its own upload task starts. Keys
 * from finished uploads are collected and, once no tracked upload remains, reported to the
 * listener as one comma-separated string. A failed stage reports failure and aborts the remaining
 * uploads, and abortAllTask cancels both stages.
 */
package com.torbelio.android.lastminute.activity.bbs.bbsreply;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.rentalor.http.params.HttpTaskParams;
import com.rentalor.http.task.HttpTask;
import com.rentalor.http.task.listener.HttpTaskStringListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ImageUtil;
import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.bean.bbs.UploadParams;
import com.torbelio.android.lastminute.bean.bbs.UploadResult;
import com.torbelio.android.lastminute.httptask.BbsHtpUtil;
import com.torbelio.android.lib.httptask.QyerJsonListener;

import java.util.ArrayList;

public class UploadTask {

	private OnUploadListener				mOnUploadListener;
	/**
	 * Each returned key is added with a trailing comma; the buffer is cleared after each completed
	 * batch.
	 */
	private StringBuffer					mSbPhotoIds			= new StringBuffer();


	private HttpTask						mParamsTask;
	/**
	 * Uploads still running; completion is declared when this list becomes empty.
	 */
	private ArrayList<HttpTask>				mUploadTasks		= new ArrayList<HttpTask>();

	public void startUploadTask(final ArrayList<String> urls, OnUploadListener lisn) {
		mOnUploadListener = lisn;
		// An empty or null list reports failure at once, without sending any request.
		if (CollectionUtil.isEmpty(urls)) {
			onFailedCallback();
		} else {
			startUploadParamsTask(urls.size(), new QyerJsonListener<UploadParams>(UploadParams.class) {
				@Override
				public void onTaskPre() {
					onPreCallback();
				}

				@Override
				public void onTaskResult(UploadParams result) {
					UploadParams.InnerParams params = result.getParams();
					ArrayList<String> keys = params.getKey();
					String scaleImagePath = null;
					int size = keys.size();
					// Images are paired with keys by index, so the i-th key names the i-th path.
					for (int i = 0; i < size; ++i) {
						scaleImagePath = urls.get(i);
						Bitmap sampBitmap = ImageUtil.getSampleSizeImage(scaleImagePath, 1080);
						Bitmap originBitmap = ImageUtil.getScaleImageByDegree(sampBitmap, 1080, scaleImagePath);
						byte[] binary = ImageUtil.bitmapToByteArray(originBitmap, 80);
						startUploadFileTask(keys.get(i), params.getToken(), binary);
					}
				}

				@Override
				public void onTaskFailed(int failedCode, String msg) {
					onFailedCallback();
				}

			});
		}
	}

	public void abortAllTask() {
		abortParamsTask();
		abortUploadTasks();
	}


	private void startUploadParamsTask(int size, HttpTaskStringListener<?> lisn) {
		String userToken = QyerApplication.getUserManager().getUserToken();
		HttpTaskParams httpParams = BbsHtpUtil.getUploadBbsParams(userToken, size);
		mParamsTask = new HttpTask(httpParams);
		mParamsTask.setListener(lisn);
		mParamsTask.execute();
	}

	private void abortParamsTask() {
		if (mParamsTask != null) {
			mParamsTask.abort();
			mParamsTask = null;
		}
	}


	private void startUploadFileTask(String key, String token, byte[] binary) {

		HttpTaskParams httpParams = BbsHtpUtil.getUploadFileParams("http://upload.qiniu.com", key, token, binary);
		HttpTask task = new HttpTask(httpParams);
		task.setListener(new OtherJsonListener<UploadResult>(UploadResult.class) {
			@Override
			public void onTaskResult(UploadResult result) {
				mUploadTasks.remove(task);
				mSbPhotoIds.append(result.getKey()).append(",");
				if (mUploadTasks.isEmpty()) {
					// With keys a and b the buffer holds "a,b,"; cutting at the last comma reports
					// "a,b", and the buffer is then emptied for the next batch.
					int end = mSbPhotoIds.lastIndexOf(",");
					onCompletedCallback(mSbPhotoIds.substring(0, end));
					mSbPhotoIds.delete(0, mSbPhotoIds.length());
				}
			}

			@Override
			public void onTaskFailed() {
				onFailedCallback();
				if (!CollectionUtil.isEmpty(mUploadTasks)) {
					abortUploadTasks();
				}
			}

		});
		task.execute();
		mUploadTasks.add(task);
	}

	private void abortUploadTasks() {
		for (HttpTask task : mUploadTasks) {
			task.abort();
		}
		mUploadTasks.clear();
	}


	private void onPreCallback() {
		if (mOnUploadListener != null) {
			mOnUploadListener.onUploadPre();
		}
	}

	private void onCompletedCallback(String photoIds) {
		if (mOnUploadListener != null) {
			mOnUploadListener.onUploadCompleted(photoIds);
		}
	}

	private void onFailedCallback() {
		if (mOnUploadListener != null) {
			mOnUploadListener.onUploadFailed();
		}
	}



	/**
	 * Parses upload-service responses with fastjson. An empty body yields a fresh instance of the
	 * class instead of null, and failures with a status code are passed on to the no-argument
	 * onTaskFailed.
	 */
	private abstract class OtherJsonListener<T> implements HttpTaskStringListener<T> {

		private Class<?>	mClazz;

		public OtherJsonListener(Class<?> clazz) {
			mClazz = clazz;
		}

		@Override
		public boolean onTaskSaveCache(T result) {
			return false;
		}

		@Override
		public void onTaskPre() {
		}

		@SuppressWarnings("unchecked")
		@Override
		public T onTaskResponse(String jsonText) throws Exception {
			return TextUtil.isEmpty(jsonText) ? (T) mClazz.newInstance() : (T) JSON.parseObject(jsonText, mClazz);
		}

		@Override
		public void onTaskSuccess(T datas) {
			onTaskResult(datas);
		}

		public abstract void onTaskResult(T result);

		@Override
		public void onTaskFailed(int status) {
			onTaskFailed();
		}
		
		public abstract void onTaskFailed();

		@Override
		public void onTaskAbort() {

		}

	}


	public interface OnUploadListener {

		public void onUploadPre();

		public void onUploadCompleted(String photoIds);

		public void onUploadFailed();

	}

}
