package com.torbelio.android.jinnang.view.video;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Tells a single tap from a double tap on a post's picture or video: a double tap (the like) reports
 * where it was; a single tap is reported once it can no longer become a double tap.
 */
public class UgcClickHelper {

    public interface OnHandleClickListener {
        void onDoubleClick(MotionEvent e);

        void onSingleClick();
    }

    private final GestureDetector mDetector;
    private OnHandleClickListener mListener;

    public UgcClickHelper(Context context) {
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) {
                    mListener.onSingleClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mListener != null) {
                    mListener.onDoubleClick(e);
                }
                return true;
            }
        });
    }

    public void setOnHandleClickListener(OnHandleClickListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }
}
