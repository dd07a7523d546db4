/*
 * Loads images asynchronously from remote URIs or local paths into RecycleBitmapDrawable objects,
 * using a process-wide singleton, an entry-count LRU cache of soft references and a disk directory
 * where each remote image is stored under its URI's hashCode. asyncLoadImage picks LocalImageTask
 * when the source is local or already downloaded, and RemoteImageTask otherwise. Both decode on a
 * background thread and pass their ImageParams to handleImageTaskPost or handleImageTaskCancelled,
 * which deliver to the ImageCallback and then cache or recycle the drawable. Downloads of the same
 * URI are coordinated by ImageFileUtil: the first task writes a "<hash>ing" file registered in a
 * locked set, and later tasks poll until it leaves the set.
 */
package com.torbelio.lib.asyncimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.torbelio.android.lastminute.utils.EnvironmentUtil;
import com.torbelio.lib.http.util.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.Set;

/**
 * 异步多张图 图片载入器 <br>
 * 提供图片异步载入、正在载入控制、callback<br>
 * 
 */
class AsyncImageLoader {

	public final String							TAG	= "AsyncImageLoader";
	private static AsyncImageLoader mAsyncImageLoader;
	/**
	 * A class-wide directory shared by every instance; changing it through setSdcardImageDir means
	 * files written to the old directory are no longer found.
	 */
	private static File							mImageSdcardDir	= new File(Environment.getExternalStorageDirectory(), "android" + File.separator + "asyncimage");	// 默认图片下载地址
	private Context									mContext;
	/**
	 * Keys are image URIs. Because sizeOf is not overridden, the capacity counts entries, not
	 * bytes. Soft references let the GC clear a drawable while its entry remains.
	 */
	private LruCache<String, SoftReference<Drawable>>		mImageCache;						// 收集缓存
	private ImageFileUtil mImageFileUtil;
	/**
	 * Set only by release and never reset; releaseInstance discards the instance right after
	 * setting it.
	 */
	private boolean									mIsRelease;

	/**
	 * 默认的构造函数
	 * 
	 * @param context
	 * @param initialCapacity
	 */
	private AsyncImageLoader(Context context, int initialCapacity) {
		mContext = context;
		mImageFileUtil = new ImageFileUtil();
		mImageCache = new LruCache<String, SoftReference<Drawable>>(initialCapacity);
	}

	private AsyncImageLoader(Context context) {
		// Default capacity of 50 cached drawables.
		this(context, 50);
	}

	/**
	 * 获取图片载入器
	 * 
	 * @param context
	 * @return
	 */
	public static AsyncImageLoader getInstance(Context context) {
		// The first caller's Context is kept for the singleton's lifetime; contexts passed on
		// later calls are ignored until releaseInstance.
		if (mAsyncImageLoader == null) {
			mAsyncImageLoader = new AsyncImageLoader(context);
		}
		return mAsyncImageLoader;
	}

	/**
	 * 修改下载目录，Class级别
	 * 
	 * @param dir
	 */
	public static void setSdcardImageDir(String dir) {
		if (dir != null) {
			AsyncImageLoader.mImageSdcardDir = new File(dir);
		}
	}

	/**
	 * 修改下载目录，Class级别
	 * 
	 * @param dirFile
	 */
	public static void setSdcardImageDir(File dirFile) {
		if (dirFile != null) {
			AsyncImageLoader.mImageSdcardDir = dirFile;
		}
	}

	public static void clearCache() {
		// Like setNewCacheSize, does nothing when no loader has been created yet.
		if (mAsyncImageLoader != null) {
			mAsyncImageLoader.evictAll();
		}
	}

	public static void setNewCacheSize(int newSize) {
		if (mAsyncImageLoader != null) {
			mAsyncImageLoader.trimCacheSize(newSize);
		}
	}

	public static void releaseInstance() {
		// Shuts down both task base classes, marks the loader released and empties the cache; a
		// later getInstance builds a fresh loader.
		if (mAsyncImageLoader != null) {
			AsyncImageLocalTask.shutDown();
			AsyncImageRemoteTask.shutDown();
			mAsyncImageLoader.release();
			mAsyncImageLoader = null;
		}
	}

	private void evictAll() {
		if (!mIsRelease) {
			mImageCache.evictAll();
		}
	}

	private void trimCacheSize(int newSize) {
		if (!mIsRelease) {
			mImageCache.trimToSize(newSize);
		}
	}

	private void release() {
		mIsRelease = true;
		mImageCache.evictAll();
	}

	/**
	 * 从缓存中获取Drawable 根据url判断
	 * 
	 * @param imageUri
	 * @return null if has not a cache
	 */
	public Drawable getDrawableFromImageCache(String imageUri) {
		// Returns null both for a missing entry and for one whose soft reference was cleared; a
		// cleared entry is removed so it stops taking an LRU slot.
		Drawable d = null;
		if (!TextUtils.isEmpty(imageUri) && !mIsRelease) {
			SoftReference<Drawable> srd = mImageCache.get(imageUri);
			if (srd != null) {
				d = srd.get();
				if (d == null) {
					mImageCache.remove(imageUri);
				}
			}
		}
		return d;
	}

	/**
	 * 根据url地址（或在本地地址）异步下载图片
	 * 
	 * @param imageUri
	 *          小图url地址【or fileabsolute】/大图url/filePath
	 * @param isCache
	 *          是否收集到缓存
	 * @param imageCallback
	 * @return
	 */
	public AsyncImageTask asyncLoadImage(String imageUri, boolean isCache, ImageCallback imageCallback) {
		// Null is returned for an empty URI or a released loader, meaning no task was started.
		AsyncImageTask task = null;
		if (TextUtils.isEmpty(imageUri) || mIsRelease) {
			return task;
		}

		ImageParams imageInfo = new ImageParams(imageUri, isCache, imageCallback);
		if (ImageUtil.isRemoteUri(imageUri)) {
			// A remote URI whose hashCode file already exists is read by LocalImageTask, which
			// skips the download locking entirely.
			if (mImageFileUtil.checkRemoteImageFileExists(imageUri)) {
				task = new LocalImageTask().execute(imageInfo);
			} else {
				task = new RemoteImageTask().execute(imageInfo);
			}
		} else {
			task = new LocalImageTask().execute(imageInfo);
		}
		return task;
	}

	/**
	 * Decides who owns the drawable. Without a callback, or after release, it is recycled. If
	 * onImagePost returns true, the caller keeps it and it is cached only when isCache is set. If
	 * it returns false, it is recycled. A true result with a null drawable caches nothing.
	 */
	private void handleImageTaskPost(ImageParams imageInfo) {
		if (imageInfo.callback == null || mIsRelease) {
			if (imageInfo.drawable != null) {
				imageInfo.drawable.recycle();
			}
		} else {
			boolean isUseImage = imageInfo.callback.onImagePost(imageInfo.uri, imageInfo.isCache, imageInfo.drawable);
			if (isUseImage) {
				if (imageInfo.drawable != null && imageInfo.isCache) {
					imageInfo.drawable.setCache(true);
					mImageCache.put(imageInfo.uri, new SoftReference<Drawable>(imageInfo.drawable));
				}
			} else {
				if (imageInfo.drawable != null) {
					imageInfo.drawable.recycle();
				}
			}
		}
	}

	private void handleImageTaskCancelled(ImageParams imageInfo) {
		// A decoded drawable is always recycled on cancel; the callback is skipped once the loader
		// is released.
		if (imageInfo.drawable != null) {
			imageInfo.drawable.recycle();
		}
		if (!mIsRelease && imageInfo.callback != null) {
			imageInfo.callback.onImageCancelled(imageInfo.uri);
		}
	}

	// ----------------------------------
	interface ImageCallback {
		/**
		 * Callback 正在操作图片 开始下载前，修改显示内容
		 * 
		 * @param imageUri
		 */
		public void onImagePre(String imageUri);

		/**
		 * AsyncImageLoader执行结束自动Callback方法<br>
		 * 所有callback方法都在ui线程
		 * 
		 * @param imageUri
		 *          图片URI
		 * @param isCache
		 *          是否存入缓存
		 * @param drawable
		 * @return [true，使用该drawable] [false，不使用drawable]
		 */
		public boolean onImagePost(String imageUri, boolean isCache, Drawable drawable);

		void onImageCancelled(String imageUri);
	}

	// ----------------------------------

	/**
	 * ImageView显示任务
	 */
	private class ImageParams {
		/**
		 * One request's data; drawable is filled in on the background thread and read later by
		 * onPostExecute or onCancelled.
		 */
		public String										uri;
		public boolean									isCache;
		public RecycleBitmapDrawable	drawable;
		public ImageCallback						callback;

		public ImageParams(String uri, boolean isCache, ImageCallback callback) {
			this.uri = uri == null ? "" : uri;
			this.isCache = isCache;
			this.callback = callback;
		}
	}

	// ----------------------------------

	/**
	 * 文件读取器<br>
	 * 进行图片下载前的数据整理
	 * 
	 */
	private class ImageFileUtil {

		/**
		 * Absolute paths of "ing" files that a task of this loader is currently downloading;
		 * lockObj guards both this set and the file operations below.
		 */
		private Set<String>	loadingImages	= new HashSet<String>();
		private Object	lockObj				= new Object();

		/**
		 * 检查远程图片文件是否存在
		 * 
		 * @param imageUri
		 * @return
		 */
		public boolean checkRemoteImageFileExists(String imageUri) {
			// The file name is String.valueOf(hashCode), so a URI with hashCode 12345 maps to
			// <dir>/12345 (and <dir>/12345ing while downloading); URIs with equal hashes share one
			// file.
			File loadedImageFile = new File(mImageSdcardDir, String.valueOf(imageUri.hashCode()));
			return loadedImageFile.exists();
		}

		/**
		 * 如果返回null，图片已下载 如果返回true,等待该下载 如果返回false,执行该下载
		 * 
		 * @param loadingImageFile
		 * @param loadedImageFile
		 * @return
		 */
		public Boolean checkImageLoadEnvironment(File loadingImageFile, File loadedImageFile) {
			// Check and registration happen under one lock, so for a given file exactly one task
			// gets false and downloads while others get true and wait. The "in progress" test runs
			// before the "finished" test. SdcardNotFoundException and FileCreateException are
			// thrown unchecked and swallowed by the task's catch, leaving the drawable null.
			synchronized (lockObj) {
				if (!EnvironmentUtil.sdcardIsEnable()) {
					throw new SdcardNotFoundException("sdcard not found exception");
				}
				if (!AsyncImageLoader.mImageSdcardDir.exists()) {
					if (!AsyncImageLoader.mImageSdcardDir.mkdirs()) {
						throw new FileCreateException("sdcard image dir create exception");
					}
				}
				if (loadingImages.contains(loadingImageFile.getAbsolutePath())) {
					return true;
				} else {
					if (loadedImageFile.exists()) {
						return null;
					} else {
						try {
							// An "ing" file that exists but is not in the set is left over from an
							// earlier attempt, so it is deleted and recreated.
							if (loadingImageFile.exists() && !loadingImageFile.delete()) {
								throw new FileCreateException("image loading file create exception");
							} else if (!loadingImageFile.createNewFile()) {
								throw new FileCreateException("image loading file create exception");
							} else {
								loadingImages.add(loadingImageFile.getAbsolutePath());
								return false;
							}
						} catch (IOException e) {
							throw new FileCreateException("image loading file create exception");
						}
					}
				}
			}
		}

		/**
		 * @param loadingImageFile
		 * @return
		 */
		public boolean checkImageFileIsLoading(File loadingImageFile) {
			synchronized (lockObj) {
				return loadingImages.contains(loadingImageFile.getAbsolutePath());
			}
		}

		public boolean removeImageFileLoading(File loadingImageFile) {
			synchronized (lockObj) {
				return loadingImages.remove(loadingImageFile.getAbsolutePath());
			}
		}

		public boolean renameImageFile(File loadingImageFile, File loadedImageFile) {
			synchronized (lockObj) {
				return loadingImageFile.renameTo(loadedImageFile.getAbsoluteFile());
			}
		}

		/**
		 * 删除指定文件
		 * 
		 * @param imageFile
		 * @return
		 */
		public boolean deleteImageFile(File imageFile) {
			synchronized (lockObj) {
				return imageFile.delete();
			}
		}
	}

	// -------------------------------------
	/**
	 * 
	 * 图片载入异步任务<br>
	 * 从本地文件载入图片<br>
	 */
	private class LocalImageTask extends AsyncImageLocalTask<Object, Void, Void> {

		/**
		 * Assigned in execute before super.execute(), since onPreExecute and doInBackground read
		 * it.
		 */
		private ImageParams	imageParams;

		@Override
		protected void onPreExecute() {
			if (imageParams.callback != null) {
				imageParams.callback.onImagePre(imageParams.uri);
			}
		}

		@Override
		protected Void doInBackground(Object... params) {
			// Catching Error as well covers failures such as OutOfMemoryError while decoding; any
			// failure leaves drawable null, so onImagePost receives null.
			try {
				if (!isCancelled()) {
					Bitmap bmp;
					if (ImageUtil.isRemoteUri(imageParams.uri)) {
						bmp = loadRemoteBitmap(imageParams.uri);
					} else {
						bmp = loadLocalBitmap(imageParams.uri);
					}
					if (bmp != null) {
						imageParams.drawable = new RecycleBitmapDrawable(bmp);
					}
				} // end isCancelled
			} catch (Exception e) {
			} catch (Error error) {
			}
			return null;
		}

		/**
		 * @param uri
		 * @return bmp or null
		 */
		private Bitmap loadRemoteBitmap(String uri) {
			// An existing cached file that fails to decode is deleted so the next request
			// downloads it again.
			Bitmap bmp = null;
			File f = new File(AsyncImageLoader.mImageSdcardDir, String.valueOf(imageParams.uri.hashCode()));
			bmp = ImageUtil.loadBitmap(mContext, f);
			if (bmp == null) {
				mImageFileUtil.deleteImageFile(f);
			}
			return bmp;
		}

		/**
		 * @param uri
		 * @return bmp or null
		 */
		private Bitmap loadLocalBitmap(String uri) {
			Bitmap bmp = null;
			bmp = ImageUtil.loadBitmap(mContext, imageParams.uri);
			return bmp;
		}

		@Override
		protected void onPostExecute(Void result) {
			handleImageTaskPost(imageParams);
		}

		@Override
		protected void onCancelled() {
			handleImageTaskCancelled(imageParams);
		}

		protected AsyncImageLocalTask<Object, Void, Void> execute(ImageParams imageInfo) {
			this.imageParams = imageInfo;
			return super.execute();
		};
	}

	// ---------------------------------------

	/**
	 * 
	 * 图片下载异步任务<br>
	 * 同一图片正在下载时，让其他任务等待下载完成。<br>
	 */
	private class RemoteImageTask extends AsyncImageRemoteTask<Object, Void, Void> {

		private ImageParams	imageParams;

		@Override
		protected void onPreExecute() {
			if (imageParams.callback != null) {
				imageParams.callback.onImagePre(imageParams.uri);
			}
		}

		@Override
		protected Void doInBackground(Object... params) {
			try {
				File loadingImageFile = new File(mImageSdcardDir, imageParams.uri.hashCode() + "ing");
				File loadedImageFile = new File(mImageSdcardDir, imageParams.uri.hashCode() + "");
				// null means the finished file exists and is decoded directly; true means another
				// task is downloading it and this one waits; false means this task was registered
				// and must download.
				Boolean result = mImageFileUtil.checkImageLoadEnvironment(loadingImageFile, loadedImageFile);
				Bitmap bmp = null;
				if (result == null) {
					bmp = ImageUtil.loadBitmap(mContext, loadedImageFile);
				} else if (result) {
					bmp = waitDownloadAndLoadBitmap(loadingImageFile, loadedImageFile);
				} else {
					bmp = downloadAndLoadBitmap(loadingImageFile, loadedImageFile);
				}
				if (bmp != null) {
					imageParams.drawable = new RecycleBitmapDrawable(bmp);
				}
			} catch (Exception e) {
			} catch (Error error) {
			}
			return null;
		}

		public AsyncImageRemoteTask<Object, Void, Void> execute(ImageParams imageInfo) {
			this.imageParams = imageInfo;
			return super.execute();
		};

		/**
		 * 执行等待工作
		 * 
		 * @param loadingImageFile
		 * @param loadedImageFile
		 * @return bmp or null
		 */
		private Bitmap waitDownloadAndLoadBitmap(File loadingImageFile, File loadedImageFile) {
			// Yields null on timeout or cancel; otherwise decodes the final file, which is absent
			// if the other task's download failed.
			Bitmap bmp = null;
			boolean result = waitImageLoaded(loadingImageFile);
			if (result) {
				if (isCancelled()) {
				}
			} else {
				bmp = ImageUtil.loadBitmap(mContext, loadedImageFile);
			}
			return bmp;
		}

		/**
		 * 等待loading图片下载完成
		 * 
		 * @param loadingImage
		 * @return true 等待超时或该任务被取消 none else
		 */
		private boolean waitImageLoaded(File loadingImage) {
			// Polls once per second up to 40 times, so a waiter gives up after about 40 seconds.
			// Interrupts are swallowed and the loop continues. It returns false as soon as the
			// path leaves the set, which happens on both a finished and a failed download.
			for (int sleepCount = 0; sleepCount < 40; sleepCount++) {
				if (isCancelled()) {
					return true;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (!mImageFileUtil.checkImageFileIsLoading(loadingImage)) {
					return false;
				}
			}
			return true;
		}

		/**
		 * 下载图片并且转成文件，载入为bitmap
		 * 
		 * @param loadingImageFile
		 * @param loadedImageFile
		 * @return null or bmp
		 * @throws InterruptedException
		 */
		private Bitmap downloadAndLoadBitmap(File loadingImageFile, File loadedImageFile) throws InterruptedException {
			// On a failed save the path is unregistered so waiters stop, and the partial "ing"
			// file is replaced on the next attempt.
			Bitmap bitmap = null;
			boolean result = ImageUtil.saveAsImageFile(mContext, imageParams.uri, loadingImageFile);
			if (!result) {
				mImageFileUtil.removeImageFileLoading(loadingImageFile);
			} else {
				// Rename happens before unregistering, so a waiter that sees the path leave the
				// set finds the final file already in place. If the rename fails, the bitmap is
				// decoded from the "ing" file instead. If the task was cancelled, the downloaded
				// file stays on disk but is not decoded.
				result = mImageFileUtil.renameImageFile(loadingImageFile, loadedImageFile);
				mImageFileUtil.removeImageFileLoading(loadingImageFile);
				if (isCancelled()) {
					return bitmap;
				} else {
					bitmap = result ? ImageUtil.loadBitmap(mContext, loadedImageFile) : ImageUtil.loadBitmap(mContext, loadingImageFile);
				}
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Void result) {
			handleImageTaskPost(imageParams);
		}

		@Override
		protected void onCancelled() {
			handleImageTaskCancelled(imageParams);
		}
	}
}
