/*
 * Draws a row of page dots for a pager, at most VISIBLE_DOTS of them, sliding a window over the
 * pages so the current page always falls inside it. setNoOfPages asks for a new measure and draw.
 * onPageChange moves mCurrentPage and shifts mFirstVisible, which onDraw then reads. reset puts
 * both back to zero.
 */
package com.torbelio.android.jinnang.view.instaDotView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The page dots under a post's pictures: one dot a page (at most VISIBLE_DOTS shown, the window
 * following the current page), the current page's dot filled.
 */
public class InstaDotView extends View {

    /**
     * The window size: with more pages the row keeps this many dots and scrolls rather than
     * shrinking them.
     */
    private static final int VISIBLE_DOTS = 6;

    private final Paint mActivePaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDotSize;
    private int         mNoOfPages;
    private int         mCurrentPage;
    /**
     * The page in the leftmost slot; onPageChange keeps mCurrentPage between mFirstVisible and
     * mFirstVisible + VISIBLE_DOTS - 1.
     */
    private int         mFirstVisible;

    public InstaDotView(Context context) {
        this(context, null);
    }

    public InstaDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each dot gets a slot 2 × mDotSize wide and is drawn with radius mDotSize / 2, so with
        // 6dp at density 3 each dot is 18px wide with an 18px gap.
        mDotSize = 6 * context.getResources().getDisplayMetrics().density;
        mActivePaint.setColor(Color.parseColor("#1976d2"));
        mInactivePaint.setColor(Color.parseColor("#bdbdbd"));
    }

    /** Back to the first page. */
    public void reset() {
        mCurrentPage = 0;
        mFirstVisible = 0;
        invalidate();
    }

    public void setNoOfPages(int noOfPages) {
        mNoOfPages = noOfPages;
        requestLayout();
        invalidate();
    }

    public void onPageChange(int page) {
        // Out-of-range pages are ignored, so with zero pages every call is ignored.
        if (page < 0 || page >= mNoOfPages) {
            return;
        }
        mCurrentPage = page;
        // The window moves only as far as needed: with window 0..5, page 6 gives mFirstVisible = 6
        // - 6 + 1 = 1, and going back to page 0 sets it to 0.
        if (mCurrentPage < mFirstVisible) {
            mFirstVisible = mCurrentPage;
        } else if (mCurrentPage >= mFirstVisible + VISIBLE_DOTS) {
            mFirstVisible = mCurrentPage - VISIBLE_DOTS + 1;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dots = Math.min(mNoOfPages, VISIBLE_DOTS);
        // With 10 pages and 18px dots this is 6 × 36 = 216px wide and 36px high; resolveSize lets
        // an exact parent size win.
        int width = (int) (dots * mDotSize * 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) (mDotSize * 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int dots = Math.min(mNoOfPages, VISIBLE_DOTS);
        float radius = mDotSize / 2;
        // This is the centre of the first slot, so the row is centred: in a 216px-wide view it is
        // 18, then 54, 90 and so on.
        float left = (getWidth() - dots * mDotSize * 2) / 2 + mDotSize;
        for (int i = 0; i < dots; i++) {
            int page = mFirstVisible + i;
            canvas.drawCircle(left + i * mDotSize * 2, getHeight() / 2f, radius,
                    page == mCurrentPage ? mActivePaint : mInactivePaint);
        }
    }
}
