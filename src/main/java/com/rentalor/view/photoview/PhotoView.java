package com.rentalor.view.photoview;

import android.content.Context;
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

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageDownloadListener(ImageDownloadListener listener) {
		mDownloadListener = listener;
	}

	public void setImageUri(Uri uri) {
		setController(Fresco.newDraweeControllerBuilder()
				.setUri(uri)
				.setOldController(getController())
				.setControllerListener(new BaseControllerListener<ImageInfo>() {
					@Override
					public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
						if (mDownloadListener != null) {
							mDownloadListener.onUpdate(100);
						}
					}
				})
				.build());
	}

	public void setOnPhotoTapListener(final PhotoViewCallbacks.OnPhotoTapListener listener) {
		setOnClickListener(new OnTapListener() {
			@Override
			public void onTap() {
				listener.onTap(PhotoView.this, 0, 0);
			}
		});
	}
}
