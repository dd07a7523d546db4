/*
 * Wraps a single full-size PanoramaImageView. While panorama mode is on, this view takes every
 * touch itself and turns horizontal drags into progress changes. Frame mode tints the whole view
 * with a translucent white foreground.
 */
package com.luck.picture.lib.widget.panorama;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A panorama image with optional dragging (panorama mode) and a frame showing the part that is selected.
 */
public class PanoramaView extends FrameLayout {

    private final PanoramaImageView panoramaImageView;
    private boolean enablePanoramaMode = true;
    private boolean selectPanoramaFrameMode;
    private float lastX;

    public PanoramaView(Context context) {
        this(context, null);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        panoramaImageView = new PanoramaImageView(context);
        addView(panoramaImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PanoramaImageView getPanoramaImageView() {
        return panoramaImageView;
    }

    /** When enabled, dragging across the view scrolls the panorama. */
    public void setEnablePanoramaMode(boolean enable) {
        enablePanoramaMode = enable;
    }

    public void setSelectPanoramaFrameMode(boolean selectFrameMode) {
        selectPanoramaFrameMode = selectFrameMode;
        setForeground(selectFrameMode ? new android.graphics.drawable.ColorDrawable(0x22ffffff) : null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns true in panorama mode, so touches never reach the children and all of them go to
        // onTouchEvent.
        return enablePanoramaMode || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enablePanoramaMode) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getWidth() > 0) {
            // Dragging right lowers progress by 2 per view width. A full-width drag moves from the
            // right edge (1) to the left edge (-1), so the image follows the finger.
            panoramaImageView.setProgress(panoramaImageView.getProgress() - 2 * (event.getX() - lastX) / getWidth());
        }
        // Updated on every event, including ACTION_DOWN, so the first move is measured from where
        // the finger landed.
        lastX = event.getX();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
