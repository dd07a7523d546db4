/*
 * BitmapDrawable whose bitmap can be freed on request, unless it is flagged as cached.
 */
package com.torbelio.lib.asyncimage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 可回收Bitmap的Drawable<br>
 * 引用计数小于等于0且不是缓存数据时，recycle会回收Bitmap
 */
public class RecycleBitmapDrawable extends BitmapDrawable {

	private int refCount;
	private boolean isCache;

	public RecycleBitmapDrawable(Bitmap bmp) {
		super(bmp);
	}

	public RecycleBitmapDrawable(Bitmap bmp, boolean isCache) {
		super(bmp);
		this.isCache = isCache;
	}


	public void setCache(boolean isCache) {
		this.isCache = isCache;
	}

	public boolean isCache() {
		return isCache;
	}

	public void recycle() {
		checkState();
	}

	private void checkState() {
		/**
		 * 对非缓存数据进行回收，对缓存数据不进行回收
		 */
		if (refCount <= 0 && isValidBitmap() && !isCache) {
			// Recycles only a live bitmap of a non-cache drawable with refCount at or below zero;
			// a cached bitmap is kept, and a missing or already recycled one is left alone.
			getBitmap().recycle();
		}
	}

	public boolean isValidBitmap() {
		Bitmap bitmap = this.getBitmap();
		return bitmap != null && !bitmap.isRecycled();
	}

}
