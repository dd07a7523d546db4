/*
 * Draws a looping loading indicator of three grey dots, in which a bright spot passes from the
 * left dot to the right one. A repeating animator yields a value from 0 to 1.8. The update
 * callback maps that value to three alpha fields and invalidates, and onDraw paints the dots with
 * those alphas. The animator runs while the view is attached and visible.
 */
package com.torbelio.android.hotel.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 功能描述: 三个小球的刷新
 */
public class ThreeBallLoadingView extends View implements ValueAnimator.AnimatorUpdateListener{
    private ValueAnimator valueAnimator;
    private Paint paint;
    private int radius;
    private int alpha1;
    private int alpha2;
    private int alpha3;

    public ThreeBallLoadingView(Context context) {
        super(context);
        init();
    }

    public ThreeBallLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#999999"));
        paint.setAntiAlias(true);
         // Runs from 0 to 1.8 over 1500 ms and repeats without end; onAnimationUpdate splits this
         // range at 0.9.
         valueAnimator = ValueAnimator.ofFloat( 0f,1.8f);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setDuration(1500);
        valueAnimator.addUpdateListener(this);



    }

    public ThreeBallLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is always five times the height, whatever the width spec says, so a 20 px tall
        // view measures 100 px wide.
        int mHeight = MeasureSpec.getSize(heightMeasureSpec);
        // 宽度固定为高度的5倍
        setMeasuredDimension(mHeight * 5,
                mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each dot spans the full height h and is centred at h/2, 5h/2 and 9h/2, which leaves a
        // gap of one h between dots.
        radius =getHeight()/2;
        paint.setAlpha(alpha1);
        canvas.drawCircle(radius,radius,radius,paint);
        paint.setAlpha(alpha2);
        canvas.drawCircle(radius+getHeight()*2,radius,radius,paint);
        paint.setAlpha(alpha3);
        canvas.drawCircle(radius+getHeight()*4,radius,radius,paint);


    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        float v = (float) animation.getAnimatedValue();
         // At v = 0 the alphas are 255, about 25 and 50; at 0.9 they are about 25, 255 and 50; at
         // 1.8 they are 50, about 25 and about 255. The dot not involved in the current half
         // always holds 50.
         alpha1 = v>0.9f? 50:(int)(255*(1-v));
         alpha2 = (int)(255*(v>0.9f? (1.9f-v):(0.1f+v)));
         alpha3 = v>0.9f? (int)(255*(v-0.8)):50;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (valueAnimator != null) {
            valueAnimator.start();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Cancelling leaves the dots at their last alphas, and start() begins again from 0. The
        // null checks cover a call arriving before init has assigned the animator.
        if (visibility == GONE || visibility == INVISIBLE) {
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
        } else if (visibility == VISIBLE) {
            if (valueAnimator != null) {
                valueAnimator.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }




}
