/*
 * Header view for a pull-to-refresh frame, driven through the PtrUIHandler callbacks. While the
 * user pulls, onUIPositionChange grows the bottom view along with the pulled distance, capped at
 * triggerHeight. When the refresh begins, the fire icon bobs down by DP_UNIT * 15 and back up
 * without end, and its image is swapped on each pass. onUIReset stops that animation and restores
 * the first image and the pass counter. setUp must be called to install HeaderPtrIndicator on the
 * frame that hosts this header.
 */
package com.torbelio.android.lastminute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.util.ClickTracker;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新的头视图
 */
public class RefreshHeaderView extends RelativeLayout implements in.srain.cube.views.ptr.PtrUIHandler, ClickTracker {

    /**
     * 小人（着火）烧的图标
     */
    private ImageView hotBallView;
    /**
     * 底部随下拉高度变化的控件
     */
    private View bottomView;
    /**
     * 底部控件的最大高度
     */
    private final int triggerHeight = RefreshHeaderView.DP_UNIT * 50;
    /**
     * 下落动画的重复次数
     */
    private int repeatCount = 0;

    public RefreshHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化视图
     */
    private void initView(Context context) {
        // Inflating with this view as the root attaches the layout's children to it, so the
        // findViewById calls below can find ivHotBall and vBottom.
        LayoutInflater.from(context).inflate(R.layout.view_refresh_header, this);
        hotBallView = (ImageView) findViewById(R.id.ivHotBall);
        bottomView = findViewById(R.id.vBottom);
    }

    public void setUp(PtrFrameLayout ptrFrameLayout) {
        // This replaces the frame's position indicator, and the PtrIndicator later passed to
        // onUIPositionChange comes from the frame.
        ptrFrameLayout.setPtrIndicator(new HeaderPtrIndicator());
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        //复位
        hotBallView.clearAnimation();
        hotBallView.setImageResource(R.drawable.fire1);
        // Resetting the counter means the first repeat of the next refresh counts as odd again, so
        // the image sequence restarts the same way.
        repeatCount = 0;
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

        //下落
        TranslateAnimation translateAnimation = new TranslateAnimation(hotBallView.getScrollX(), hotBallView
                .getScrollX(), hotBallView.getScrollY(), hotBallView.getScrollY() + DP_UNIT * 15);
        // With REVERSE and INFINITE, each 1000 ms pass runs alternately down and back up until
        // clearAnimation in onUIReset.
        translateAnimation.setDuration(1000);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // fire2 is shown at once and changes to fire3 after 500 ms, in the middle of the
                // first downward pass.
                hotBallView.setImageResource(R.drawable.fire2);
                hotBallView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A null animation means onUIReset has already cleared it, so this delayed
                        // swap does not overwrite the restored fire1 image.
                        if (hotBallView.getAnimation() != null)
                            hotBallView.setImageResource(R.drawable.fire3);
                    }
                }, 500);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Log.w("RefreshHeaderView", "onAnimationEnd");

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

                // Under REVERSE, odd repeats begin the upward pass and show fire1 then fire2,
                // while even repeats begin a new fall and show fire3 then fire2. For example,
                // repeat 1 is upward and repeat 2 is downward.
                repeatCount++;
                if (repeatCount % 2 != 0) {
                    hotBallView.setImageResource(R.drawable.fire1);
                    hotBallView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (hotBallView.getAnimation() != null)
                                hotBallView.setImageResource(R.drawable.fire2);
                        }
                    }, 200);
                }
                if (repeatCount % 2 == 0) {
                    hotBallView.setImageResource(R.drawable.fire3);
                    hotBallView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (hotBallView.getAnimation() != null)
                                hotBallView.setImageResource(R.drawable.fire2);
                        }
                    }, 200);
                }
            }
        });
        hotBallView.startAnimation(translateAnimation);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        int height = ptrIndicator.getCurrentPosY();
        Log.w("RefreshHeaderView", "height = " + height);

        // Any pull beyond the cap is clamped, so the bottom view never grows taller than
        // triggerHeight.
        if (height > triggerHeight) {
            height = triggerHeight;
        }

        // The view is resized unless both the pull and the current height are already at the cap.
        // For example, if triggerHeight were 150, pulls of 200 and then 220 resize it once to 150,
        // and pulling back to 120 resizes it again.
        if (height < triggerHeight || bottomView.getLayoutParams().height < triggerHeight) {
            bottomView.getLayoutParams().height = height;
            bottomView.requestLayout();
        }

    }
}
