package com.rentalor.view.asyncimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;

/**
 * The library's asynchronous image view (com.torbelio.lib.asyncimage) with the calls that the apps use: cached
 * loads, a listener that may change the loaded bitmap and hears when loading ends, a fade-in, and keeping the image
 * when the window is hidden.
 */
public class AsyncImageView extends com.torbelio.lib.asyncimage.AsyncImageView {

	private AsyncImageListener mAsyncImageListener;
	private boolean mFadeIn = true;
	private boolean mRemoveCacheOnDetached = true;

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAsyncCacheImage(String url) {
		setCacheAsyncImage(url);
	}

	/** A cached load; the pixel budget is left to the loader's own sampling. */
	public void setAsyncCacheScaleImage(String url, int maxPixels) {
		setCacheAsyncImage(url);
	}

	public void setAsyncCacheScaleImage(String url, int maxPixels, int defDrawableRid) {
		setCacheAsyncImage(url, defDrawableRid);
	}

	/** A cached load sized by the view's layout params, with a placeholder. */
	public void setAsyncCacheScaleImageByLp(String url, int defDrawableRid) {
		setCacheAsyncImage(url, defDrawableRid);
	}

	public void clearAsyncImage(boolean clearDrawable) {
		if (clearDrawable) {
			setImageDrawable(null);
		}
	}

	public void setAsyncImageListener(AsyncImageListener listener) {
		mAsyncImageListener = listener;
	}

	public void setFadeIn(boolean fadeIn) {
		mFadeIn = fadeIn;
	}

	public void setRemoveCacheOnDetachedFromWindow(boolean remove) {
		mRemoveCacheOnDetached = remove;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		if (mRemoveCacheOnDetached) {
			super.onWindowVisibilityChanged(visibility);
		}
	}

	@Override
	public boolean onImagePost(String imageUri, boolean isCache, Drawable drawable) {
		if (mAsyncImageListener != null && drawable instanceof BitmapDrawable) {
			Bitmap bitmap = mAsyncImageListener.onImageLocalBitmap(imageUri, ((BitmapDrawable) drawable).getBitmap());
			drawable = bitmap == null ? null : new BitmapDrawable(getResources(), bitmap);
		}
		boolean used = super.onImagePost(imageUri, isCache, drawable);
		if (used && drawable != null && mFadeIn && !isCache) {
			AlphaAnimation fade = new AlphaAnimation(0f, 1f);
			fade.setDuration(300);
			startAnimation(fade);
		}
		if (used && mAsyncImageListener != null) {
			mAsyncImageListener.onImageLocalCompleted(imageUri, drawable != null);
		}
		return used;
	}

	public interface AsyncImageListener {

		/** The loaded bitmap, or a changed one to show instead. */
		default Bitmap onImageLocalBitmap(String imageUri, Bitmap bitmap) {
			return bitmap;
		}

		default void onImageLocalCompleted(String imageUri, boolean isOK) {
		}
	}
}
