// Stand-in for SmartRefreshLayout 1.x: a small working pull-to-refresh layout. Its children are a header
// (the child that is a RefreshHeader, placed above the top) and the content. Pulling the content down past
// the header height and releasing refreshes (onRefresh) until finishRefresh; with a TwoLevelHeader, pulling
// past floorRage times the header height and releasing opens the second floor if its listener agrees.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    protected RefreshState mState = RefreshState.None;
    protected RefreshState mViceState = RefreshState.None;
    protected boolean mEnableRefresh = true;
    protected int mSpinner;
    protected int mHeaderHeight;
    protected float mDragRate = 0.5f;
    protected float mLastTouchX;
    protected float mTouchY;
    protected boolean mIsBeingDragged;
    protected ValueAnimator reboundAnimator;
    protected RefreshHeader mRefreshHeader;
    protected View mContentView;
    protected OnMultiPurposeListener mOnMultiPurposeListener;
    protected final RefreshKernel mKernel = new RefreshKernel();
    private final int mTouchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Moves the header and content and changes the state, telling the header and the listener. */
    public class RefreshKernel {
        public void setState(RefreshState state) {
            RefreshState old = mState;
            if (old == state) {
                return;
            }
            mState = state;
            mViceState = state;
            if (mRefreshHeader != null) {
                mRefreshHeader.onStateChanged(SmartRefreshLayout.this, old, state);
            }
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onStateChanged(SmartRefreshLayout.this, old, state);
            }
        }

        public void moveSpinner(int spinner, boolean isDragging) {
            mSpinner = Math.max(0, spinner);
            if (mRefreshHeader != null) {
                mRefreshHeader.getView().setTranslationY(mSpinner);
            }
            if (mContentView != null) {
                mContentView.setTranslationY(mSpinner);
            }
            if (mOnMultiPurposeListener != null && mRefreshHeader != null) {
                float percent = mHeaderHeight == 0 ? 0 : mSpinner * 1f / mHeaderHeight;
                mOnMultiPurposeListener.onHeaderMoving(mRefreshHeader, isDragging, percent, mSpinner, mHeaderHeight, maxDragHeight());
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (mContentView == null) {
                mContentView = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView()) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                mHeaderHeight = child.getMeasuredHeight();
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView()) {
                child.layout(0, -child.getMeasuredHeight(), child.getMeasuredWidth(), 0);
            } else {
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    private View headerView() {
        return mRefreshHeader == null ? null : mRefreshHeader.getView();
    }

    private int maxDragHeight() {
        return mRefreshHeader instanceof TwoLevelHeader ? (int) (((TwoLevelHeader) mRefreshHeader).getMaxRage() * mHeaderHeight) : 2 * mHeaderHeight;
    }

    protected boolean isEnableRefreshOrLoadMore(boolean enable) {
        return enable;
    }

    protected void setViceState(RefreshState state) {
        mViceState = state;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = ev.getX();
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                if (dy > mTouchSlop && mState == RefreshState.None && isEnableRefreshOrLoadMore(mEnableRefresh)
                        && mRefreshHeader != null && (mContentView == null || !mContentView.canScrollVertically(-1))) {
                    mIsBeingDragged = true;
                    mTouchY = ev.getY();
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return mState == RefreshState.None && mEnableRefresh && mRefreshHeader != null;
            case MotionEvent.ACTION_MOVE:
                mIsBeingDragged = true;
                mLastTouchX = ev.getX();
                // The pull is linear, dragRate times the finger distance, and is cut off at
                // maxDragHeight (two header heights unless the header is a TwoLevelHeader); the
                // real layout damps the pull beyond the header height.
                int spinner = (int) (Math.max(0, ev.getY() - mTouchY) * mDragRate);
                spinner = Math.min(spinner, maxDragHeight());
                if (mRefreshHeader instanceof TwoLevelHeader && spinner >= ((TwoLevelHeader) mRefreshHeader).getFloorRage() * mHeaderHeight) {
                    mKernel.setState(RefreshState.ReleaseToTwoLevel);
                } else if (spinner >= mHeaderHeight && mHeaderHeight > 0) {
                    mKernel.setState(RefreshState.ReleaseToRefresh);
                } else {
                    mKernel.setState(RefreshState.PullDownToRefresh);
                }
                mKernel.moveSpinner(spinner, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void release() {
        if (mOnMultiPurposeListener != null && mRefreshHeader != null) {
            mOnMultiPurposeListener.onHeaderReleased(mRefreshHeader, mHeaderHeight, maxDragHeight());
        }
        if (mState == RefreshState.ReleaseToTwoLevel) {
            mKernel.setState(RefreshState.TwoLevelReleased);
            if (((TwoLevelHeader) mRefreshHeader).openTwoLevel(this)) {
                animateSpinner(getHeight());
                mKernel.setState(RefreshState.TwoLevel);
            } else {
                animateSpinner(0);
                mKernel.setState(RefreshState.None);
            }
        } else if (mState == RefreshState.ReleaseToRefresh) {
            // Here the state goes to Refreshing and onRefresh runs at once, while the spinner is
            // still animating to the header height; the real layout does both only when that
            // rebound animation ends.
            mKernel.setState(RefreshState.RefreshReleased);
            animateSpinner(mHeaderHeight);
            mKernel.setState(RefreshState.Refreshing);
            // Only the multi-purpose listener hears onRefresh in this stub, while the real layout
            // also calls a listener set with setOnRefreshListener.
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onHeaderStartAnimator(mRefreshHeader, mHeaderHeight, maxDragHeight());
                mOnMultiPurposeListener.onRefresh(this);
            }
        } else {
            animateSpinner(0);
            mKernel.setState(RefreshState.None);
        }
    }

    protected void animateSpinner(int target) {
        if (reboundAnimator != null) {
            reboundAnimator.cancel();
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        // Fixed at 250 ms in this stub, while the real layout uses its configurable rebound
        // duration.
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (reboundAnimator == animator) {
                    mKernel.moveSpinner((Integer) animation.getAnimatedValue(), false);
                }
            }
        });
        reboundAnimator = animator;
        animator.start();
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mOnMultiPurposeListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The header's own onFinish is never called in this stub, so the spinner starts
                // closing at once; the real layout calls it and waits the delay it returns before
                // closing.
                if (mState == RefreshState.Refreshing || mState == RefreshState.RefreshReleased) {
                    mKernel.setState(RefreshState.RefreshFinish);
                    if (mOnMultiPurposeListener != null && mRefreshHeader != null) {
                        mOnMultiPurposeListener.onHeaderFinish(mRefreshHeader, true);
                    }
                    animateSpinner(0);
                    mKernel.setState(RefreshState.None);
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // This only resets the state, and nothing in this stub ever sets Loading; the real
                // layout also animates its footer closed.
                if (mState == RefreshState.Loading) {
                    mKernel.setState(RefreshState.None);
                }
            }
        }, delayed);
        return this;
    }
}
