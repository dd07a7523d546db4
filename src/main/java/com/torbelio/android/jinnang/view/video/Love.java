/*
 * A FrameLayout that takes every touch away from its children and hands it to a UgcClickHelper,
 * whose listener callers set through setOnHandleClickListener. The static showLove adds a heart
 * ImageView at a touch point inside any container and plays one AnimatorSet on it: a pop-in that
 * settles, a random tilt, then a drift upward while fading and growing; when the set ends the
 * heart is removed. The remaining static methods build the linear ObjectAnimators that showLove
 * combines.
 */
package com.torbelio.android.jinnang.view.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.torbelio.android.jinnang.R;

import java.util.Random;

public class Love extends FrameLayout {

    private UgcClickHelper mClickHelper;

    public Love(Context context) {
        super(context);
        initView(context);
    }

    public Love(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Love(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mClickHelper = new UgcClickHelper(context);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes every event to onTouchEvent below, so child views never receive
        // touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper's return value decides whether this view keeps getting the rest of the
        // gesture.
        return mClickHelper.onTouchEvent(event);
    }

    public void setOnHandleClickListener(UgcClickHelper.OnHandleClickListener listener) {
        if (mClickHelper != null) {
            mClickHelper.setOnHandleClickListener(listener);
        }
    }
    /**
     * Rotation angles in degrees; showLove picks one of them at random for each heart.
     */
    static float[] num = {0, 15, 30};

    public static void showLove(ViewGroup container, MotionEvent event) {
        if (container == null || container.getContext() == null) {
            return;
        }
        final ImageView ivLove = new ImageView(container.getContext());
        ViewGroup.MarginLayoutParams params;
        // The params type follows the container type so the margins below can position the heart
        // in RelativeLayout and FrameLayout parents.
        if (container instanceof RelativeLayout) {
            params = new RelativeLayout.LayoutParams(300, 300);
        } else if (container instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(300, 300);
        } else {
            params = new ViewGroup.MarginLayoutParams(300, 300);
        }

        // The event's x/y are used as container coordinates: the 300 px square is centred
        // horizontally on the touch and its bottom edge sits at the touch point.
        params.leftMargin = ((int) event.getX()) - 300 / 2;
        params.topMargin = ((int) event.getY()) - 300;

        ivLove.setImageDrawable(container.getContext().getResources().getDrawable(R.drawable.ic_ugc_detail_like));
        final ViewGroup finalContainer = container;
        container.addView(ivLove, params);

        AnimatorSet animatorSet = new AnimatorSet();

        // Every animator joins the set at once and is timed only by its own start delay: pop-in
        // 0–100 ms, settle 150–200 ms, and from 400 ms a rise of 600 px until 1200 ms, a fade
        // until 700 ms and 3× growth until 1100 ms.
        long startDelay1 = 0;
        long duration1 = 100;
        long startDelay2 = duration1 + startDelay1;
        long duration2 = 50;
        long startDelay3 = duration2 + startDelay2;
        long duration3 = 800;
        long startDelay4 = duration3 / 2;
        long duration4 = 300;
        long duration5 = 700;

        animatorSet.play(Love.scale(ivLove, "scaleX", 2f, 0.9f, duration1, startDelay1))
                .with(Love.scale(ivLove, "scaleY", 2f, 0.9f, duration1, startDelay1))
                .with(Love.rotation(ivLove, 0l, 0l, Love.num[new Random().nextInt(Love.num.length)]))
                .with(Love.alpha(ivLove, 0, 1, duration1, startDelay1))
                .with(Love.scale(ivLove, "scaleX", 0.9f, 1f, duration2, startDelay3))
                .with(Love.scale(ivLove, "scaleY", 0.9f, 1f, duration2, startDelay3))
                .with(Love.translationY(ivLove, 0, -600, duration3, startDelay4))
                .with(Love.alpha(ivLove, 1f, 0f, duration4, startDelay4))
                .with(Love.scale(ivLove, "scaleX", 1f, 3f, duration5, startDelay4))
                .with(Love.scale(ivLove, "scaleY", 1f, 3f, duration5, startDelay4))
        ;

        animatorSet.start();

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Runs after the longest animator, the 1200 ms rise, so each tap's heart leaves
                // the container.
                finalContainer.removeViewInLayout(ivLove);
            }
        });
    }

    public static ObjectAnimator scale(View view, String propertyName, float start, float end, long duration, long startDelay) {
        ObjectAnimator scale = ObjectAnimator.ofFloat(view, propertyName, start, end);
        scale.setInterpolator(new LinearInterpolator());
        scale.setStartDelay(startDelay);
        scale.setDuration(duration);
        return scale;
    }

    public static ObjectAnimator translationX(View view, float start, float end, long duration, long startDelay) {
        ObjectAnimator scale = ObjectAnimator.ofFloat(view, "translationX", start, end);
        scale.setInterpolator(new LinearInterpolator());
        scale.setStartDelay(startDelay);
        scale.setDuration(duration);
        return scale;
    }

    public static ObjectAnimator translationY(View view, float start, float end, long duration, long startDelay) {
        ObjectAnimator scale = ObjectAnimator.ofFloat(view, "translationY", start, end);
        scale.setInterpolator(new LinearInterpolator());
        scale.setStartDelay(startDelay);
        scale.setDuration(duration);
        return scale;
    }

    public static ObjectAnimator alpha(View view, float start, float end, long duration, long startDelay) {
        ObjectAnimator scale = ObjectAnimator.ofFloat(view, "alpha", start, end);
        scale.setInterpolator(new LinearInterpolator());
        scale.setStartDelay(startDelay);
        scale.setDuration(duration);
        return scale;
    }

    /**
     * The anonymous interpolator returns its input unchanged, which gives the same linear timing
     * as the helpers above.
     */
    public static ObjectAnimator rotation(View view, long duration, long startDelay, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", values);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        return animator;
    }

}
