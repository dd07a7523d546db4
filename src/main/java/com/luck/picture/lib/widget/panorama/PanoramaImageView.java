/*
 * Draws the centre-cropped image shifted sideways by progress times the part of its scaled width
 * that overflows the view on each side. Every set clamps progress and redraws the view. A
 * GyroscopeObserver or PanoramaView sets the progress.
 */
package com.luck.picture.lib.widget.panorama;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a wide image at the view's height and scrolls it horizontally: progress -1 shows the left edge,
 * 0 the centre and 1 the right edge.
 */
public class PanoramaImageView extends AppCompatImageView {

    private float progress;
    private GyroscopeObserver gyroscopeObserver;

    public PanoramaImageView(Context context) {
        this(context, null);
    }

    public PanoramaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Clamps progress to -1..1, so 1.3 becomes 1 and further motion stops at the edge.
        this.progress = Math.max(-1f, Math.min(1f, progress));
        invalidate();
    }

    public void setGyroscopeObserver(GyroscopeObserver observer) {
        // Detaches from any earlier observer first, so only one observer updates this view at a
        // time.
        removeGyroscopeObserver();
        gyroscopeObserver = observer;
        if (observer != null) {
            observer.addPanoramaImageView(this);
        }
    }

    public void removeGyroscopeObserver() {
        if (gyroscopeObserver != null) {
            gyroscopeObserver.removePanoramaImageView(this);
            gyroscopeObserver = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Without a drawable or a measured height there is nothing to shift, so the image is drawn
        // unmoved.
        if (drawable == null || drawable.getIntrinsicHeight() <= 0 || getHeight() <= 0) {
            super.onDraw(canvas);
            return;
        }
        // Example: a 4000x1000 image in a 1080x500 view scales to 2000 wide, so maxOffset is (2000
        // - 1080) / 2 = 460, and progress 1 translates by -460, showing the right edge. An image
        // no wider than the view after scaling gets 0 and never moves.
        float scaledWidth = drawable.getIntrinsicWidth() * (getHeight() / (float) drawable.getIntrinsicHeight());
        float maxOffset = Math.max(0, (scaledWidth - getWidth()) / 2);
        // save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save();
        canvas.translate(-progress * maxOffset, 0);
        super.onDraw(canvas);
        canvas.restore();
    }
}
