/*
 * ImageView that loads its picture through AsyncImageLoader while tracking the requested URI and a
 * state of idle, running or finished. A repeat request for the same URI is ignored; a different
 * one cancels the running task first. The view is the loader's ImageCallback, and what onImagePost
 * returns tells the loader whether to keep or recycle the drawable. Every setImage* override
 * recycles the previous RecycleBitmapDrawable. When the window is gone the view cancels and
 * clears, and when it becomes visible again it reloads the last URI.
 */
package com.torbelio.lib.asyncimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

/**
 * 异步加载ImageView
 * 
 */
public class AsyncImageView extends ImageView implements AsyncImageLoader.ImageCallback {

	public final static int STATE_IDLE      = 0;
	public final static int STATE_RUNNING   = 1;
	public final static int STATE_FINISHED  = 2;
	public static final String TAG = "AsyncImageView";
	private int mCurrentState = STATE_IDLE;
	/**
	 * Stored only when a positive id is applied, so onWindowVisible can show the same placeholder
	 * again.
	 */
	protected int mDefDrawableId;

	/**
	 * Never null, because setCurrentUriInfo maps null to "", so checkUriEquals can call equals
	 * without a check.
	 */
	protected String  mCurrentUri = "";
	/** true:缓存图片 */
	protected boolean mIsCache;

	private AsyncImageTask mImageTask;
	private ImageTaskListener mImageTaskLisn;
	/** Tasks cancelled by this view whose cancel callback has not arrived yet. */
	private int mPendingCancels;

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsyncImageView(Context context) {
		super(context);
	}

	/**
	 * 设置对 图片状态的监听器
	 * @param lisn
	 */
	public void setImageTaskListener(ImageTaskListener lisn){
		this.mImageTaskLisn = lisn;
	}

	/**
	 * 根据imageUri直接取缓存，未找到缓存时defDrawableRid需要外部控制
	 * 
	 * @param imageUri
	 * @param defDrawableRid - use -1 set's not def
	 */
	public void setImageDrawableFromCache(String imageUri, int defDrawableRid) {
		// CASE 相同uri且已完成，不处理该事件
		if (checkUriEquals(imageUri) && isFinishedState()) {
			// Same URI already displayed, so nothing is reloaded or cancelled.
			return;
		}
		// CASE 另外的请求到来，取消任务
		cancelTaskIfRunning();
		// 开始载入
		Drawable drawable = AsyncImageLoader.getInstance(getContext()).getDrawableFromImageCache(imageUri);
		// This method never starts a load. On a miss it shows the placeholder and stays idle, so a
		// later setAsyncImage for this URI still runs.
		if (drawable == null) {
			// 没有从缓存中取到，设为初始状态
			setCurrentUriInfo(imageUri, true);
			setDefaultDrawable(defDrawableRid);
			setCurrentState(STATE_IDLE);
		} else {
			// 从缓存中取到，设置
			setCurrentUriInfo(imageUri, true);
			setImageDrawable(drawable);
			setCurrentState(STATE_FINISHED);
		}
	}

	/**
	 * 载图 直接设置Uri
	 * 
	 * @param imageUri
	 */
	public void setAsyncImage(String imageUri) {
		setAsyncImage(imageUri, false, -1);
	}

	public void setAsyncImage(String imageUri, int defDrawableRid) {
		setAsyncImage(imageUri, false, defDrawableRid);
	}

	/**
	 * 使用缓存，默认图片为-1（不设定）
	 * 
	 * @param imageUri
	 */
	public void setCacheAsyncImage(String imageUri) {
		setAsyncImage(imageUri, true, -1);
	}

	public void setCacheAsyncImage(String imageUri, int defDrawableRid) {
		setAsyncImage(imageUri, true, defDrawableRid);
	}

	/**
	 * 异步图片载入ImageView：<br>
	 * @param imageUri - 图片地址
	 * @param isCache - true 使用缓存 ； false 不使用缓存
	 * @param defDrawableRid - -1 表示不设定
	 */
	private void setAsyncImage(String imageUri, boolean isCache, int defDrawableRid) {
		// CASE 非空闲，且相同url，不处理该事件
		if (checkUriEquals(imageUri) && !isIdleState()) {
			// Same URI already running or finished; an idle state with the same URI falls through
			// and retries.
			return;
		}
		// CASE 另外的请求到来，取消任务
		cancelTaskIfRunning();
		// 开始载入
		setCurrentUriInfo(imageUri, isCache);
		if (isCache) {
			// 尝试取缓存
			Drawable drawable = AsyncImageLoader.getInstance(getContext()).getDrawableFromImageCache(imageUri);
			if (drawable != null) {
				// 从缓存中取到，设置
				setImageDrawable(drawable);
				setCurrentState(STATE_FINISHED);
				return;
			}
		}
		setDefaultDrawable(defDrawableRid);
		mImageTask = AsyncImageLoader.getInstance(getContext()).asyncLoadImage(imageUri, isCache, this);
		// Null when the URI is empty or the loader is released, so the view stays idle.
		if (mImageTask == null) {
			setCurrentState(STATE_IDLE);
		} else {
			setCurrentState(STATE_RUNNING);
		}
	}

	//---------------------内部逻辑驱动方法Begin_--------------------
	
	/**
	 * 比较传入的uri和mCurrentUri是否一致
	 * @param uri
	 * @return
	 */
	private boolean checkUriEquals(String uri) {
		return mCurrentUri.equals(uri);
	}

	/**
	 * Counted before cancelling so onImageCancelled can tell this view's own cancellations from
	 * others.
	 */
	private void cancelTaskIfRunning() {
		if (mImageTask != null) {
			mPendingCancels++;
			mImageTask.cancel();
			mImageTask = null;
		}
	}

	private void setCurrentUriInfo(String imageUri, boolean isCache) {
		mCurrentUri = imageUri == null ? "" : imageUri;
		mIsCache = isCache;
	}

	/**
	 * 初始状态的设定
	 * @param defDrawableRid
	 */
	private void setDefaultDrawable(int defDrawableRid) {
		// Ids of 0 or -1 leave the current image untouched.
		if (defDrawableRid > 0) {
			setImageResource(defDrawableRid);
			mDefDrawableId = defDrawableRid;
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
	 * 回收drawable
	 * @param drawable
	 */
	private void recycleDrawable(Drawable drawable) {
		if (drawable instanceof RecycleBitmapDrawable) {
			RecycleBitmapDrawable tempDrawable = (RecycleBitmapDrawable) drawable;
			tempDrawable.recycle();
		}
	}
	//---------------------内部逻辑驱动方法_End_--------------------

	//---------------------内部逻辑定义的view属性Override_Begin_--------------------

	@Override
	public void setImageBitmap(Bitmap bm) {
		// The old drawable is recycled only after super has replaced it, so the view never draws a
		// recycled bitmap; the other three overrides follow the same order.
		Drawable oldDrawable = getDrawable();
		super.setImageBitmap(bm);
		recycleDrawable(oldDrawable);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		Drawable oldDrawable = getDrawable();
		super.setImageDrawable(drawable);
		recycleDrawable(oldDrawable);
	}

	@Override
	public void setImageResource(int resId) {
		Drawable oldDrawable = getDrawable();
		super.setImageResource(resId);
		recycleDrawable(oldDrawable);
	}

	@Override
	public void setImageURI(Uri uri) {
		Drawable oldDrawable = getDrawable();
		super.setImageURI(uri);
		recycleDrawable(oldDrawable);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		// INVISIBLE triggers neither branch, so a load keeps running while the window is hidden.
		if (visibility == android.view.View.VISIBLE)
			onWindowVisible();
		else if (android.view.View.GONE == visibility) {
			onWindowGone();
		}
	}

	/**
	 * 窗口可见时
	 */
	private void onWindowVisible() {
		// After onWindowGone the state is idle, so the same URI is loaded again, served from the
		// cache when mIsCache is set.
		setAsyncImage(mCurrentUri, mIsCache, mDefDrawableId);
	}

	/**
	 * 进行结束动作 1, 取消任务 2, 清除图片
	 */
	private void onWindowGone() {
		cancelTaskIfRunning();
		// Goes through the override, which recycles the drawable being removed.
		setImageDrawable(null);
		setCurrentState(STATE_IDLE);
	}
	//---------------------内部逻辑定义的view属性Override_End_--------------------
	
	@Override
	public void onImagePre(String imageUri) {
		if (mImageTaskLisn != null) {
			mImageTaskLisn.onImagePre(this, imageUri);
		}
	}
	
	@Override
	public void onImageCancelled(String imageUri) {
		// Example: the window goes gone while A loads (count 1), then becomes visible and requests
		// A again. A's late cancel callback drops the count to 0 and notifies the listener, but it
		// does not reset the new task's running state.
		boolean isOwnCancel = mPendingCancels > 0;
		if (isOwnCancel) {
			mPendingCancels--;
		}
		if (checkUriEquals(imageUri)) {
			if (mImageTaskLisn != null) {
				mImageTaskLisn.onImageCancelled(this, imageUri);
			}
			if (!isOwnCancel) {
				setCurrentState(STATE_IDLE);
				mImageTask = null;
			}
		}
	}

	@Override
	public boolean onImagePost(String imageUri, boolean isCache, Drawable drawable) {
		// An idle state means this view cancelled the request or its window went gone; returning
		// false then makes the loader recycle the drawable.
		boolean isUseImage = false;
		// CASE 空闲或uri不一致，直接返回不处理
		if (isIdleState() || !checkUriEquals(imageUri)) {
			return isUseImage;
		}
		if (drawable == null) {
			// 不使用drawable
			setCurrentState(STATE_IDLE);
		} else {
			// 使用drawable
			setImageDrawable(drawable);
			setCurrentState(STATE_FINISHED);
		}
		mImageTask = null;
		if (this.mImageTaskLisn != null) {
			this.mImageTaskLisn.onImageLoaded(this, imageUri, drawable != null);
		}
		// True is returned even for a null drawable; the loader then has nothing to cache or
		// recycle.
		isUseImage = true;
		return isUseImage;
	}

	//---------------------外部Class静态方法Begin_--------------------
	/**
	 * CALLBACK - 默认 null
	 * 
	 */
	public static interface ImageTaskListener {
		public void onImagePre(AsyncImageView imgView, String uri);
		public void onImageCancelled(AsyncImageView imgView, String uri);
		public void onImageLoaded(AsyncImageView imgView, String uri, boolean isUseImage);
	}

	public static void setSdcardImageDir(String dir) {
		AsyncImageLoader.setSdcardImageDir(dir);
	}

	public static void setSdcardImageDir(File dirFile) {
		AsyncImageLoader.setSdcardImageDir(dirFile);
	}

	public static void clearCache() {
		AsyncImageLoader.clearCache();
	}

	public static void setNewCacheSize(int newSize) {
		AsyncImageLoader.setNewCacheSize(newSize);
	}

	public static void releaseImageLoader() {
		AsyncImageLoader.releaseInstance();
	}
	//---------------------外部Class静态方法_End_--------------------
}
