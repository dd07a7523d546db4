package com.rentalor.view.photoview;

import android.view.View;

/**
 * The callbacks of a PhotoView.
 */
public interface PhotoViewCallbacks {

	interface OnPhotoTapListener {
		/** x and y: the tap point within the view, 0 where it is not known. */
		void onTap(View view, float x, float y);
	}
}
