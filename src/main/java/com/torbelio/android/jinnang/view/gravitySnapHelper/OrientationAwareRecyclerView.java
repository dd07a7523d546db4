package com.torbelio.android.jinnang.view.gravitySnapHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that takes a drag only along its own direction, so a horizontal list inside a vertical one leaves vertical
 * drags to its parent.
 */
public class OrientationAwareRecyclerView extends RecyclerView {

    private float mLastX;
    private float mLastY;

    public OrientationAwareRecyclerView(@NonNull Context context) {
        super(context);
    }

    public OrientationAwareRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OrientationAwareRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return super.onInterceptTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = e.getX();
                mLastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(e.getX() - mLastX);
                float dy = Math.abs(e.getY() - mLastY);
                boolean along = layoutManager.canScrollHorizontally() ? dx > dy : dy > dx;
                if (!along) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }
}
