/*
 * Contract for a touch gesture detector that consumes MotionEvents, reports whether it is scaling
 * or dragging, and forwards gestures to an OnGestureListener.
 */
package com.rentalor.view.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();

    public boolean isDragging();

    public void setOnGestureListener(OnGestureListener listener);
}
