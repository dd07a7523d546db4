/*
 * A Fresco SimpleDraweeView that adds pinch zoom and drag panning by drawing through one shared
 * Matrix. Each touch goes first to a ScaleGestureDetector, and only while no pinch is in progress
 * to a GestureDetector. That detector pans the view when it is zoomed in and reports confirmed
 * single taps to an OnTapListener. After a pinch ends or a pan step, keepImageInBounds shifts the
 * matrix back toward the view edges. Loading a new image through setImageURI or setImageBitmap
 * clears the zoom first.
 */
package com.rentalor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

public class ZoomableDraweeView extends SimpleDraweeView {

    private Matrix  matrix;
    /**
     * Running product of every pinch factor since the last reset, where 1 means unzoomed; for
     * example, factors 1.5 then 0.5 give 0.75, which snaps back in onScaleEnd.
     */
    private float   scale     = 1f;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector      gestureDetector;
    /**
     * Pivot fields are set to the view centre on the first pinch and then reused, because nothing
     * else assigns them; the detector's focus point is not used.
     */
    private float                pivotX;
    private float                pivotY;
    private OnTapListener        tapListener;

    public ZoomableDraweeView(Context context) {
        super(context);

        initGestures();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs){
        super(context, attrs);

        initGestures();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        initGestures();
    }

    private void initGestures(){
        matrix = new Matrix();
        ScaleGestureDetector.OnScaleGestureListener scaleGestureListener = new ScaleGestureDetector.SimpleOnScaleGestureListener(){

            @Override
            public boolean onScale(ScaleGestureDetector detector){
                float scaleFactor = detector.getScaleFactor();
                scale *= scaleFactor;

                if(pivotX == 0)
                    pivotX = getWidth() / 2f;

                if(pivotY == 0)
                    pivotY = getHeight() / 2f;

                // postScale composes with any earlier pan and zoom, so the matrix holds the whole
                // transform while scale only tracks the zoom level.
                matrix.postScale(scaleFactor, scaleFactor, pivotX, pivotY);
                invalidate();

                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector){
                super.onScaleEnd(detector);

                // Ending a pinch with a total zoom below 1 restores the identity matrix rather
                // than leaving the content smaller than the view.
                if(scale < 1){
                    resetZoom();
                }

                keepImageInBounds();
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector){
                return super.onScaleBegin(detector);
            }
        };
        scaleDetector = new ScaleGestureDetector(getContext(), scaleGestureListener);

        GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e){
                if(tapListener != null){
                    tapListener.onTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
                // Panning only happens when zoomed in; distanceX and distanceY are the previous
                // position minus the new one, so they are negated to move the content with the
                // finger.
                if(scale > 1){
                    matrix.postTranslate(-distanceX, -distanceY);
                    invalidate();

                    keepImageInBounds();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e){
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e){
                return super.onSingleTapUp(e);
            }
        };
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    /**
     * Prevents image from being dragged outside the layout bounds.
     */
    private void keepImageInBounds(){
        // Maps the view's own rectangle, not the drawable's bounds, through the matrix. For
        // example, at width 100 and zoom 2 around the centre, the rect spans -50 to 150; after a
        // pan of 60 to the right, left is 10, so it shifts by -10.
        RectF rect = getDisplayRect(matrix);

        float deltaX = 0;
        float deltaY = 0;
        boolean needPost = false;

        if(rect.left > 0){
            deltaX = -rect.left;
            needPost = true;
        }

        if(rect.top > 0){
            deltaY = -rect.top;
            needPost = true;
        }

        // The right and bottom checks run after the left and top checks and overwrite their delta
        // when both sides show a gap.
        if(rect.right < getWidth()){
            deltaX = getWidth() - rect.right;
            needPost = true;
        }

        if(rect.bottom < getHeight()){
            deltaY = getHeight() - rect.bottom;
            needPost = true;
        }

        if(needPost){
            matrix.postTranslate(deltaX, deltaY);
            invalidate();
        }
    }

    private RectF getDisplayRect(Matrix matrix) {
        RectF r = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(r);
        return r;
    }

    @Override
    public void setImageURI(Uri uri){
        resetZoom();
        super.setImageURI(uri);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap){
        resetZoom();
        super.setImageBitmap(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas){
        // Save and restore keep the zoom transform confined to the superclass drawing, so it does
        // not leak into later drawing on the same canvas.
        int saveCount = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        scaleDetector.onTouchEvent(event);
        if(!scaleDetector.isInProgress()){
            gestureDetector.onTouchEvent(event);
        }
        // Always consuming the event keeps the rest of the gesture coming to this view, so both
        // detectors see every move and up event.
        return true;
    }

    private void resetZoom(){
        // Only the matrix and scale are reset; the pivot fields keep their values.
        matrix.reset();
        scale = 1f;
        invalidate();
    }

    /**
     * Register a callback to be invoked when the View is tapped.
     */
    public void setOnClickListener(OnTapListener listener){
        tapListener = listener;
    }

    /**
     * Interface definition for a callback to be invoked when the View is tapped.
     */
    public interface OnTapListener{
        void onTap();
    }
}
