/*
 * Extends SmartRefreshLayout so the second-floor pull can be played as a demo.
 * autoRefreshTwoLevelAnimationOnly waits 800 ms and puts the layout into ReleaseToTwoLevel. A
 * two-second animator then drags the header out and back, and the state returns to None without
 * any refresh being called. The header passed to setHeader has its title hidden while the animator
 * runs.
 */
package com.torbelio.android.jinnang.activity.main.post.secondfloor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.rentalor.util.ViewUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class SecondFloorSmartRefreshLayout extends SmartRefreshLayout {
    public SecondFloorSmartRefreshLayout(Context context) {
        super(context);
    }

    public SecondFloorSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecondFloorSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 仅触发手势刷新动画,不刷新,返回是否触发动画成功
     */
    public boolean autoRefreshTwoLevelAnimationOnly() {
        // Starts only from an idle layout with refresh enabled; otherwise nothing is scheduled and
        // false is returned.
        if (mState == RefreshState.None && isEnableRefreshOrLoadMore(mEnableRefresh)) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Checked when the delayed runnable runs, so a vice state set during the 800
                    // ms wait aborts the demo.
                    if (mViceState != RefreshState.None) {
                        return;
                    }
                    if (reboundAnimator != null) {
                        // Cancelling comes before the new state is set, so any end callback the
                        // old animator fires runs first.
                        reboundAnimator.cancel();
                    }
                    View thisView = SecondFloorSmartRefreshLayout.this;
                    // Gives the simulated pull a touch X at the horizontal centre of the layout.
                    mLastTouchX = thisView.getMeasuredWidth() / 2f;

                    mKernel.setState(RefreshState.ReleaseToTwoLevel);
                    final int endValue = (int) (1.2 * mHeaderHeight);
                    // The three keyframes are spread evenly over time: with mSpinner 0 and
                    // mHeaderHeight 100, endValue is 120, and the value climbs from 0 to 240 in
                    // the first second and falls back to 0 in the second.
                    reboundAnimator = ValueAnimator.ofInt(mSpinner, endValue * 2, mSpinner);
                    reboundAnimator.setDuration(2000);
                    reboundAnimator.setInterpolator(new LinearInterpolator());
                    reboundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (reboundAnimator != null) {
                                int animatedValue = (int) animation.getAnimatedValue();
                                // 超过 endValue 的部分不移动，保持停留
                                if (animatedValue <= endValue) {
                                    // Values above endValue are skipped, so in that example the
                                    // header holds near 120 from about 500 ms to 1500 ms before
                                    // falling back.
                                    mKernel.moveSpinner(animatedValue, false);
                                }
                            }

                        }
                    });
                    reboundAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // 动画期间隐藏头部标题
                            if (null != refreshHeader) {
                                ViewUtil.hideView(refreshHeader.findViewById(InternalClassics.ID_TEXT_TITLE));
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            if (null != refreshHeader) {
                                ViewUtil.showView(refreshHeader.findViewById(InternalClassics.ID_TEXT_TITLE));
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (reboundAnimator != null) {
                                reboundAnimator = null;
                                // Clearing the field first marks this end as handled; resetting to
                                // None returns the layout to idle instead of leaving it in
                                // ReleaseToTwoLevel.
                                if (mState != RefreshState.None) {
                                    mKernel.setState(RefreshState.None);
                                }
                                if (null != refreshHeader) {
                                    ViewUtil.showView(refreshHeader.findViewById(InternalClassics.ID_TEXT_TITLE));
                                }
                            }
                        }
                    });
                    reboundAnimator.start();
                }
            };
            // Reset so that the runnable's vice-state check passes unless something changes the
            // vice state during the delay.
            setViceState(RefreshState.None);
            postDelayed(runnable, 800);
            // True means the demo was scheduled, not that it played, because the runnable can
            // still abort.
            return true;
        }
        return false;
    }

    /**
     * Header whose title view is hidden and shown; while it is null, the animation runs without
     * touching any title.
     */
    private ClassicsHeader refreshHeader;

    public void setHeader(ClassicsHeader header) {
        this.refreshHeader = header;
    }
}
