package com.rentalor.view.photoview;

import android.view.View;
import android.widget.ImageView;

/**
 * A tap on a photo, told with the photo's image view.
 */
public interface OnPhotoTapListener extends PhotoViewCallbacks.OnPhotoTapListener {

    void onPhotoTap(ImageView view, float x, float y);

    @Override
    default void onTap(View view, float x, float y) {
        onPhotoTap((ImageView) view, x, y);
    }
}
