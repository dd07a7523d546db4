/*
 * Overrides a zoomable photo's touch handling. A move becomes a drag only for a single pointer
 * that moves down past the touch slop and further down than sideways. While dragging, the view
 * follows the finger, is never raised above its start, and shrinks toward half size. On release or
 * cancel it either reports its position to the exit listener or animates back. Events outside a
 * drag go to PhotoView's own zoom and pan handling.
 */
package com.torbelio.android.jinnang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.rentalor.view.photoview.PhotoView;

/**
 * A photo of a full-screen browser that can be dragged down to leave: it follows one finger dragged downwards,
 * shrinking as it goes; let go past a sixth of its height, it tells its exit listener where it is, else it springs
 * back.
 */
public class QaDragPhotoView extends PhotoView {

    public interface OnExitListener {
        void onExit(QaDragPhotoView view, float translateX, float translateY, float width, float height);
    }

    private static final float MIN_SCALE = 0.5f;

    private final int mTouchSlop;
    private OnExitListener mExitListener;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public QaDragPhotoView(Context context) {
        this(context, null);
    }

    public QaDragPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnExitListener(OnExitListener listener) {
        mExitListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because translating the view would shift
                // view-local coordinates under the finger.
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                if (!mDragging && event.getPointerCount() == 1 && dy > mTouchSlop && dy > Math.abs(dx)) {
                    mDragging = true;
                    if (getParent() != null) {
                        // This keeps a parent such as a pager from taking the gesture once the
                        // drag starts.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging) {
                    // Scale falls linearly with the drag. On a 1200 px tall view, dy 300 gives
                    // 0.75, and dy 600 or more gives the 0.5 floor. The height is floored at 1, so
                    // an unmeasured view does not divide by zero.
                    float scale = Math.max(MIN_SCALE, 1 - Math.max(dy, 0) / Math.max(getHeight(), 1));
                    setTranslationX(dx);
                    // Horizontal movement follows freely, while vertical movement is clamped at 0,
                    // so dragging back above the start leaves the photo at its top.
                    setTranslationY(Math.max(dy, 0));
                    setScaleX(scale);
                    setScaleY(scale);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // A cancel counts like a release. On a 1200 px view, letting go more than 200
                    // px down exits; with no listener set, the photo always springs back.
                    if (getTranslationY() > getHeight() / 6f && mExitListener != null) {
                        mExitListener.onExit(this, getTranslationX(), getTranslationY(), getWidth(), getHeight());
                    } else {
                        animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(200).start();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
