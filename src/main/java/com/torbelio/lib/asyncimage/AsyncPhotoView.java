/*
 * Shows an image loaded by the shared AsyncImageLoader, either straight from its memory cache or
 * through an asynchronous task, with an optional default resource shown meanwhile. mCurrentUri,
 * mCurrentState and mImageTask together decide whether a new request is skipped, whether a
 * callback result is still wanted, and which task to cancel. Results arriving for a URL that is no
 * longer current are dropped. When the window becomes GONE the task is cancelled and the image
 * cleared, and when it becomes visible again the same URL is reloaded. Each of the four image
 * setters recycles the drawable it replaces once the new one is installed.
 */
package com.torbelio.lib.asyncimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.torbelio.lib.view.scaleimageview.PhotoView;

import java.io.File;

/**
 * 
 * 异步加载ImageView帮助类
 */
public class AsyncPhotoView extends PhotoView implements AsyncImageLoader.ImageCallback {

	public static final String TAG = "AsyncPhotoView";
	/**
	 * State codes kept in mCurrentState. IDLE means a new request for the same URL may start,
	 * RUNNING means a loader task is out, and FINISHED means the drawable for mCurrentUri is
	 * shown; both setter paths return early based on these.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_FINISHED = 2;
	/**
	 * URL last asked for, never null because setCurrentUriInfo turns null into an empty string;
	 * callbacks compare their URL against it to drop results of superseded loads.
	 */
	protected String mCurrentUri = "";
	/**
	 * Last positive default resource id, reused by onWindowVisible when the window is shown again.
	 */
	protected int mDefDrawableId;
	/**
	 * Whether the current URL was requested through the cache path; replayed by onWindowVisible.
	 */
	protected boolean mIsCache;
	private int mCurrentState = STATE_IDLE;
	/**
	 * Task of the load in flight, or null when none; cleared on own cancel, on a posted result, or
	 * on an outside cancel of the current URL.
	 */
	private AsyncImageTask mImageTask;
	private ImageTaskListener mImageTaskLisn;
	/** Tasks cancelled by this view whose cancel callback has not arrived yet. */
	private int mPendingCancels;

	public AsyncPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsyncPhotoView(Context context) {
		super(context);
	}

	public void setImageTaskListener(ImageTaskListener lisn) {
		mImageTaskLisn = lisn;
	}

	/**
	 * 
	 * 设置图片：只从图片缓存里面获取图片<br>
	 * <b>注意：同一图片已加载完成时不会重复获取</b>
	 * 
	 * @param imageUrl
	 *            图片的URL
	 * @param defImgRid
	 *            默认状态下显示的图片
	 */
	public void setImageDrawableFromCache(String imageUrl, int defImgRid) {
		// The cancel runs before the equality check, so a pending task is cancelled even when the
		// same finished image is kept.
		cancelTaskIfRunning();
		if (checkUriEquals(imageUrl) && isFinishedState()) {
			return;
		}

		// Cache-only path: no task is started. On a miss the default image is shown and the state
		// goes IDLE, so a later setCacheAsyncImage call with the same URL is not skipped.
		Drawable drawable = AsyncImageLoader.getInstance(getContext())
				.getDrawableFromImageCache(imageUrl);
		if (drawable == null) {
			setCurrentUriInfo(imageUrl, true);
			setDefaultDrawable(defImgRid);
			setCurrentState(STATE_IDLE);
		} else {
			setCurrentUriInfo(imageUrl, true);
			this.setImageDrawable(drawable);
			setCurrentState(STATE_FINISHED);
		}
	}

	/**
	 * 设置异步图片
	 * 
	 * @see {@link #setCacheAsyncImage(String)}
	 */
	public void setAsyncImage(String url) {
		setAsyncImage(url, false, -1);
	}

	/**
	 * 设置异步图片
	 * 
	 * @see {@link #setCacheAsyncImage(String, int)}
	 */
	public void setAsyncImage(String url, int defImgRid) {
		setAsyncImage(url, false, defImgRid);
	}

	/**
	 * 设置异步图片，先从缓存中获取图片，没有则异步加载
	 */
	public void setCacheAsyncImage(String url) {
		setAsyncImage(url, true, -1);
	}

	/**
	 * @see {@link #setCacheAsyncImage(String)}
	 * @param defImgRid
	 *            默认显示的图片，没有下载完成前都会显示该图片
	 */
	public void setCacheAsyncImage(String url, int defImgRid) {
		setAsyncImage(url, true, defImgRid);
	}

	/**
	 * @param isFromFile
	 *            是否使用缓存：先从图片缓存里面获取，找不到再创建任务加载
	 * 
	 * @param defImgRid
	 *            默认显示的图片，没有下载完成前都会显示该图片
	 */
	private void setAsyncImage(String url, boolean isFromFile, int defImgRid) {
		// Skip when the same URL is already loading or shown. IDLE (never loaded, failed,
		// cancelled from outside, or window gone) lets the same URL load again.
		if (checkUriEquals(url) && !isIdleState()) {
			return;
		}
		cancelTaskIfRunning();
		setCurrentUriInfo(url, isFromFile);
		// With isFromFile set, a memory-cache hit is shown at once and neither a task nor the
		// default image is used.
		if (isFromFile) {
			Drawable drawable = AsyncImageLoader.getInstance(getContext())
					.getDrawableFromImageCache(url);
			if (drawable != null) {
				this.setImageDrawable(drawable);
				setCurrentState(STATE_FINISHED);
				return;
			}
		}
		// A defImgRid of -1, as passed by the public overloads, or 0 leaves whatever drawable is
		// currently shown.
		setDefaultDrawable(defImgRid);
		mImageTask = AsyncImageLoader.getInstance(getContext())
				.asyncLoadImage(url, isFromFile, this);
		// The loader may return no task; the view then stays IDLE so the next call retries.
		if (mImageTask == null) {
			setCurrentState(STATE_IDLE);
		} else {
			setCurrentState(STATE_RUNNING);
		}
	}

	private boolean checkUriEquals(String url) {
		return mCurrentUri.equals(url);
	}

	private void cancelTaskIfRunning() {
		if (mImageTask != null) {
			// Counts each cancel the view issues so onImageCancelled can tell its own
			// cancellations from ones raised elsewhere.
			mPendingCancels++;
			mImageTask.cancel();
			mImageTask = null;
		}
	}

	private void setCurrentUriInfo(String imageUrl, boolean isLocalSave) {
		if (imageUrl == null) {
			imageUrl = "";
		}
		mCurrentUri = imageUrl;
		mIsCache = isLocalSave;
	}

	private void setDefaultDrawable(int defImgRid) {
		if (defImgRid > 0) {
			this.setImageResource(defImgRid);
			mDefDrawableId = defImgRid;
		}
	}

	private void setCurrentState(int state) {
		mCurrentState = state;
	}

	private boolean isIdleState() {
		return mCurrentState == STATE_IDLE;
	}

	private boolean isFinishedState() {
		return mCurrentState == STATE_FINISHED;
	}

	/**
	 * 注意，recycleDrawable(drawable); 一定要放到super.setImageBitmap(bm)函数之后，
	 * 先设置新图片，再回收旧的drawable
	 * 
	 * @see {@link #recycleDrawable(Drawable)}
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {
		Drawable drawable = getDrawable();
		super.setImageBitmap(bm);
		recycleDrawable(drawable);
	}

	/**
	 * Same order as setImageBitmap: the previous drawable is recycled only after the new one is
	 * installed, including when setImageDrawable(null) clears the view in onWindowGone.
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {
		Drawable getDrawable = getDrawable();
		super.setImageDrawable(drawable);
		recycleDrawable(getDrawable);
	}

	@Override
	public void setImageResource(int resId) {
		Drawable getDrawable = getDrawable();
		super.setImageResource(resId);
		recycleDrawable(getDrawable);
	}

	@Override
	public void setImageURI(Uri uri) {
		Drawable getDrawable = getDrawable();
		super.setImageURI(uri);
		recycleDrawable(getDrawable);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// INVISIBLE is ignored; only VISIBLE reloads and only GONE releases the image.
		if (visibility == View.VISIBLE) {
			onWindowVisible();
		} else if (View.GONE == visibility) {
			onWindowGone();
		}
	}

	private void onWindowVisible() {
		/**
		 * 直接使用setAsyncImage重新加载当前图片（先去从缓存加载，没有，然后创建task去加载）
		 */
		setAsyncImage(mCurrentUri, mIsCache, mDefDrawableId);
	}

	private void onWindowGone() {
		cancelTaskIfRunning();
		// Clearing the drawable lets its bitmap be recycled, and IDLE lets the guard in
		// setAsyncImage pass so onWindowVisible reloads the same URL.
		setImageDrawable(null);
		setCurrentState(STATE_IDLE);
	}

	/**
	 * 回收RecycleBitmapDrawable中的bitmap
	 */
	private void recycleDrawable(Drawable drawable) {
		if (drawable instanceof RecycleBitmapDrawable) {
			RecycleBitmapDrawable tempDrawable = (RecycleBitmapDrawable) drawable;
			tempDrawable.recycle();
		}
	}

	/**
	 * 设置任务开始回调
	 * */

	@Override
	public void onImagePre(String imageUri) {
		if (mImageTaskLisn != null) {
			mImageTaskLisn.onImagePre(this, imageUri);
		}
	}

	/**
	 * 设置任务取消回调
	 * */

	@Override
	public void onImageCancelled(String imageUri) {
		// Any cancel callback arriving while the counter is positive is counted as the view's own,
		// whatever URL it carries. Example: after switching from A to B the counter is 1; A's
		// callback takes it back to 0, and since A differs from mCurrentUri nothing else happens.
		boolean isOwnCancel = mPendingCancels > 0;
		if (isOwnCancel) {
			mPendingCancels--;
		}
		if (checkUriEquals(imageUri)) {
			if (mImageTaskLisn != null) {
				mImageTaskLisn.onImageCancelled(this, imageUri);
			}

			// Only a cancel the view did not issue resets the state, so an outside cancellation of
			// the current URL lets the next request restart it; an own cancel has already replaced
			// mImageTask.
			if (!isOwnCancel) {
				setCurrentState(STATE_IDLE);
				mImageTask = null;
			}
		}
	}

	/**
	 * 设置任务结束回调,以及绑定对应imageview资源
	 * 
	 * @param drawable
	 *            将要绑定的资源
	 */

	@Override
	public boolean onImagePost(String imageUrl, boolean isCache,
			Drawable drawable) {
		/* Idel：不会给view设置 */
		if (isIdleState() || !checkUriEquals(imageUrl)) {
			// Results for a URL that is no longer current, or arriving after the view went IDLE,
			// are refused with false and leave the view untouched.
			return false;
		}
		// A null drawable counts as a failed load: the state returns to IDLE so the same URL can
		// be requested again, and the listener gets loadFlag false.
		if (drawable == null) {
			setCurrentState(AsyncPhotoView.STATE_IDLE);
		} else {
			setImageDrawable(drawable);
			setCurrentState(AsyncPhotoView.STATE_FINISHED);
		}
		mImageTask = null;
		if (mImageTaskLisn != null) {
			mImageTaskLisn.onImageLoaded(this, imageUrl, drawable != null);
		}
		return true;
	}

	/**
	 * Callbacks forwarded from the loader, each carrying this view; onImageLoaded and
	 * onImageCancelled are only passed on for the current URL.
	 */
	public static interface ImageTaskListener {
		/**
		 * 
		 * 图片加载前
		 */
		public void onImagePre(AsyncPhotoView view, String imageUrl);

		/**
		 * 图片加载完成
		 * 
		 * @param view
		 * @param loadFlag
		 *            是否加载成功
		 */
		public void onImageLoaded(AsyncPhotoView view, String imageUrl,
				boolean loadFlag);

		public void onImageCancelled(AsyncPhotoView view, String imageUrl);
	}

	/**
	 * 设置sdcard缓存的影像目录
	 * 
	 * @param dirPath
	 */
	public static void setSdcardImageDir(String dirPath) {
		// These static helpers delegate to the shared AsyncImageLoader, so they affect every view
		// that uses it.
		AsyncImageLoader.setSdcardImageDir(dirPath);
	}

	/**
	 * 设置sdcard缓存的影像目录
	 * 
	 * @param dirFile
	 */
	public static void setSdcardImageDir(File dirFile) {
		AsyncImageLoader.setSdcardImageDir(dirFile);
	}

	/**
	 * 调用该函数，会清除Cache中的图片
	 */
	public static void clearCache() {
		AsyncImageLoader.clearCache();
	}

	/**
	 * 
	 * 调用该函数调整缓存总大小
	 * */
	public static void setNewCacheSize(int size) {
		AsyncImageLoader.setNewCacheSize(size);
	}

	public static void releaseImageLoader() {
		AsyncImageLoader.releaseInstance();
	}
}
