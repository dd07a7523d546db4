package com.rentalor.view.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.rentalor.view.ZoomableDraweeView;

/**
 * A zoomable photo: loads an image uri, tells a download listener when the image is there (100) and reports taps on
 * the photo.
 */
public class PhotoView extends ZoomableDraweeView {

	private ImageDownloadListener mDownloadListener;
	private ImageFinalSetListener mFinalSetListener;
	private boolean mClipable;

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageDownloadListener(ImageDownloadListener listener) {
		mDownloadListener = listener;
	}

	/** Told each time a loaded image is set, with its uri. */
	public void setFinalSetListener(ImageFinalSetListener listener) {
		mFinalSetListener = listener;
	}

	public void setImageUri(final Uri uri) {
		setController(Fresco.newDraweeControllerBuilder()
				.setUri(uri)
				.setOldController(getController())
				.setControllerListener(new BaseControllerListener<ImageInfo>() {
					@Override
					public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
						if (mDownloadListener != null) {
							mDownloadListener.onUpdate(100);
						}
						if (mFinalSetListener != null) {
							mFinalSetListener.onFinalSet(uri, imageInfo);
						}
					}
				})
				.build());
	}

	/** An image given as a uri string, or as a file path. */
	public void setImageUri(String uri) {
		if (uri == null || uri.isEmpty()) {
			setImageUri((Uri) null);
		} else {
			setImageUri(uri.contains("://") ? Uri.parse(uri) : Uri.fromFile(new java.io.File(uri)));
		}
	}

	/** Whether clip() may cut the shown photo (the avatar editor's square). */
	public void setClipable(boolean clipable) {
		mClipable = clipable;
	}

	/**
	 * The centred square of what the view shows, as it shows it (zoomed and moved); null when the
	 * view may not clip or has no size yet.
	 */
	public Bitmap clip() {
		int side = Math.min(getWidth(), getHeight());
		if (!mClipable || side <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(-(getWidth() - side) / 2f, -(getHeight() - side) / 2f);
		draw(canvas);
		return bitmap;
	}

	public void setOnPhotoTapListener(final PhotoViewCallbacks.OnPhotoTapListener listener) {
		setOnClickListener(new OnTapListener() {
			@Override
			public void onTap() {
				listener.onTap(PhotoView.this, 0, 0);
			}
		});
	}

	public interface ImageFinalSetListener {
		void onFinalSet(Uri uri, ImageInfo imageInfo);
	}
}
