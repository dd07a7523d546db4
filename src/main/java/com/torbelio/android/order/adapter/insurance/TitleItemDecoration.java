/*
 * Draws letter group headers over a list of insurance destinations. getItemOffsets reserves a gap
 * of mTitleHeight above each item that starts a group, and onDraw paints a grey band with the
 * group letter into that gap. Both use isSectionStart, which compares an item's group with the one
 * before it. The list given here must therefore be the same list, in the same order, as the
 * adapter's data; it is read at layout and draw time, so later changes show on the next pass.
 */
package com.torbelio.android.order.adapter.insurance;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.utils.DensityUtil;
import com.torbelio.android.order.bean.insurance.InsuranceArea;

import java.util.List;

/**
 * 字母分组标题：每组第一项上方画出它的首字母（A 到 Z 以外的归入 "#"）
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Held by reference, not copied; its indexes must line up with adapter positions.
     */
    private final List<InsuranceArea> mAreaList;
    private final int mTitleHeight;
    private final int mPaddingLeft;
    private final Paint mBgPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TitleItemDecoration(Context context, List<InsuranceArea> areaList) {
        mAreaList = areaList;
        mTitleHeight = DensityUtil.dip2px(context, 30);
        mPaddingLeft = DensityUtil.dip2px(context, 15);
        mBgPaint.setColor(0xFFF2F2F2);
        mTextPaint.setColor(0xFF666666);
        mTextPaint.setTextSize(DensityUtil.dip2px(context, 14));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition gives -1 for a view without a position, and isSectionStart turns
        // that into no offset.
        if (isSectionStart(parent.getChildAdapterPosition(view))) {
            outRect.top = mTitleHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isSectionStart(position)) {
                // The header fills the offset gap right above the child, from its top minus
                // mTitleHeight down to its top.
                int bottom = child.getTop();
                c.drawRect(parent.getPaddingLeft(), bottom - mTitleHeight, parent.getWidth() - parent.getPaddingRight(), bottom, mBgPaint);
                Paint.FontMetrics fm = mTextPaint.getFontMetrics();
                // Centres the text vertically in the band. Ascent is negative: with ascent -20,
                // descent 5, a 90 px band and a child top at 300, the baseline is 300 - 45 + 7.5 =
                // 262.5.
                float baseline = bottom - mTitleHeight / 2f - (fm.ascent + fm.descent) / 2f;
                c.drawText(getSection(mAreaList.get(position)), parent.getPaddingLeft() + mPaddingLeft, baseline, mTextPaint);
            }
        }
    }

    private boolean isSectionStart(int position) {
        if (position < 0 || position >= mAreaList.size()) {
            return false;
        }
        // Position 0 always starts a group. Groups are compared only with the previous item, so an
        // unsorted list that returns to a letter gets a second header for it.
        return position == 0 || !getSection(mAreaList.get(position)).equals(getSection(mAreaList.get(position - 1)));
    }

    private static String getSection(InsuranceArea area) {
        String letter = area.getFirst_letter() == null ? "" : area.getFirst_letter().toUpperCase();
        // Only a single letter from A to Z, after upper-casing, forms its own group; null, empty,
        // multi-character or other first letters all fall under #. For example, b goes to B and Ab
        // goes to #.
        return letter.length() == 1 && letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z' ? letter : "#";
    }
}
