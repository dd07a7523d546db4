package com.torbelio.android.jinnang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Toast;

/**
 * Holds a PullableListView: pulled down at its first row (header pull) or up at its last row
 * (footer pull) by more than a threshold, it tells its listener on release; the list follows the
 * finger at half speed and springs back when the listener reports the pull done.
 */
public class PullableLayout extends FrameLayout {

    public interface OnPullListener {
        void onHeaderPull(PullableLayout pullableLayout);

        void onFooterPull(PullableLayout pullableLayout);
    }

    private final int mTouchSlop;
    private final int mThreshold;
    private boolean mHeaderPullEnable;
    private boolean mFooterPullEnable;
    private boolean mLastPage;
    private String mLastPageTip;
    private OnPullListener mListener;
    private float mDownY;
    private boolean mPulling;

    public PullableLayout(Context context) {
        this(context, null);
    }

    public PullableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setHeaderPullEnable(boolean enable) {
        mHeaderPullEnable = enable;
    }

    public void setFooterPullEnable(boolean enable) {
        mFooterPullEnable = enable;
    }

    /** On the last page there is nothing more to pull up for. */
    public void setLastPageEnable(boolean lastPage) {
        mLastPage = lastPage;
    }

    /** On the last page a pull up only shows the tip (e.g. that this is the last page). */
    public void setLastPageEnable(boolean lastPage, String tip) {
        mLastPage = lastPage;
        mLastPageTip = tip;
    }

    public void setOnPullListener(OnPullListener listener) {
        mListener = listener;
    }

    public void headerPullFinish(int result) {
        springBack();
    }

    public void footerPullFinish(int result) {
        springBack();
    }

    public void release() {
        mListener = null;
    }

    /** The pulled content: the PullableListView child, else the first child (e.g. a page's web view). */
    private View list() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof PullableListView) {
                return getChildAt(i);
            }
        }
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private static boolean isAtTop(View content) {
        return content instanceof PullableListView ? ((PullableListView) content).isAtTop() : !content.canScrollVertically(-1);
    }

    private static boolean isAtBottom(View content) {
        return content instanceof PullableListView ? ((PullableListView) content).isAtBottom() : !content.canScrollVertically(1);
    }

    private boolean canPullDown() {
        return mHeaderPullEnable && list() != null && isAtTop(list());
    }

    /** On the last page a pull up is taken only when there is a tip to show for it. */
    private boolean canPullUp() {
        return mFooterPullEnable && (!mLastPage || mLastPageTip != null) && list() != null && isAtBottom(list());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                mPulling = (dy > mTouchSlop && canPullDown()) || (dy < -mTouchSlop && canPullUp());
                break;
            default:
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = list();
        if (!mPulling || content == null) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(dy / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy / 2) >= mThreshold && mListener != null) {
                    if (dy > 0) {
                        mListener.onHeaderPull(this);
                    } else if (mLastPage) {
                        Toast.makeText(getContext(), mLastPageTip, Toast.LENGTH_SHORT).show();
                        springBack();
                    } else {
                        mListener.onFooterPull(this);
                    }
                } else {
                    springBack();
                }
                return true;
            default:
                return true;
        }
    }

    private void springBack() {
        View content = list();
        if (content != null) {
            content.animate().translationY(0).setDuration(200).start();
        }
    }
}
