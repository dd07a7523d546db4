/*
 * Draws a segmented-control look behind a LinearLayout's children. It first paints a fill with
 * rounded top corners over the whole view, then a tab in the selected color around the selected
 * child, joined to a strip along the bottom edge. The radius and both colors are read from XML
 * attributes at construction, and selectPosition moves the tab and triggers a redraw.
 */
package com.torbelio.android.hotel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixletro.utils.DensityUtil;
import com.torbelio.android.hotel.R;

public class CornerSelectedLinearLayout extends LinearLayout {

    /**
     * Fallback used when cornerRadius is absent; the radius also sets the height of the bottom
     * strip and the size of every arc in dispatchDraw.
     */
    private final float DEFAULT_CORNER_RADIUS_PIXES = DensityUtil.dip2px(8.0F);

    private Paint paint;

    private float mCornerRadiusPixes;
    private int mBackgroundColor;
    private int mSelectedColor;
    private int mSelectedPosition = 0;

    public CornerSelectedLinearLayout(Context context) {
        super(context);
        init(null);
    }

    public CornerSelectedLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CornerSelectedLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setupAttrs(attrs);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Paints before calling super so the background and tab lie beneath the children.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        final int height = canvas.getHeight();
        final int width = canvas.getWidth();

        // 绘制整个容器背景
        RectF rectF = new RectF();
        rectF.set(0, 0, width, height);
        Path path = new Path();
        float[] r = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        // Only the top-left and top-right radii (x then y) are set, which leaves the background's
        // bottom corners square.
        r[0] = mCornerRadiusPixes;
        r[1] = mCornerRadiusPixes;
        r[2] = mCornerRadiusPixes;
        r[3] = mCornerRadiusPixes;
        path.addRoundRect(rectF, r, Path.Direction.CW);
        paint.setColor(mBackgroundColor);
        canvas.drawPath(path, paint);

        // 绘制选中的圆角矩形
        View selectedView = getChildAt(mSelectedPosition);
        // getChildAt gives null when no child is at the index, such as in an empty layout; then
        // only the background is drawn.
        if (null != selectedView) {
            Path selectedPath = new Path();
            float left = selectedView.getLeft();
            float right = selectedView.getRight();
            // The outline runs clockwise from the view's bottom-left corner; with radius r, the
            // tab sits on a strip r tall that spans the full width.
            selectedPath.moveTo(0, height);
            // 左下角圆角
            if (mSelectedPosition != 0) {
                rectF.set(0, height - mCornerRadiusPixes, mCornerRadiusPixes * 2, height + mCornerRadiusPixes);
                selectedPath.arcTo(rectF, 180, 90);
                selectedPath.lineTo(left - mCornerRadiusPixes, height - mCornerRadiusPixes);
                rectF.set(left - mCornerRadiusPixes * 2, height - mCornerRadiusPixes * 3, left, height - mCornerRadiusPixes);
                selectedPath.arcTo(rectF, 90, -90);
            }
            // 左上角圆角
            selectedPath.lineTo(left, mCornerRadiusPixes);
            rectF.set(left, 0, left + mCornerRadiusPixes * 2, mCornerRadiusPixes * 2);
            selectedPath.arcTo(rectF, 180, 90);
            // 右上角圆角
            selectedPath.lineTo(right - mCornerRadiusPixes, 0);
            rectF.set(right - mCornerRadiusPixes * 2, 0, right, mCornerRadiusPixes * 2);
            selectedPath.arcTo(rectF, 270, 90);

            selectedPath.lineTo(right, height - mCornerRadiusPixes * 2);
            // 右下角圆角
            if (mSelectedPosition != getChildCount() - 1) {
                rectF.set(right, height - mCornerRadiusPixes * 3, right + mCornerRadiusPixes * 2, height - mCornerRadiusPixes);
                selectedPath.arcTo(rectF, 180, -90);
                selectedPath.lineTo(width - mCornerRadiusPixes, height - mCornerRadiusPixes);
                rectF.set(width - mCornerRadiusPixes * 2, height - mCornerRadiusPixes, width, height + mCornerRadiusPixes);
                selectedPath.arcTo(rectF, 270, 90);
            } else {
                selectedPath.lineTo(width, height);
            }
            selectedPath.close();
            paint.setColor(mSelectedColor);
            canvas.drawPath(selectedPath, paint);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * With null attributes, as from the one-argument constructor, all three values take their
     * defaults; recycle frees the array, so it is read only before that call.
     */
    private void setupAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CornerSelectedLinearLayout);
        mCornerRadiusPixes = typedArray.getDimension(R.styleable.CornerSelectedLinearLayout_cornerRadius, DEFAULT_CORNER_RADIUS_PIXES);
        mBackgroundColor = typedArray.getColor(R.styleable.CornerSelectedLinearLayout_backgroundColor, Color.parseColor("#F4F4F4"));
        mSelectedColor = typedArray.getColor(R.styleable.CornerSelectedLinearLayout_selectedColor, Color.WHITE);
        typedArray.recycle();
    }

    /**
     * 设置选中指定位置,并刷新控件
     *
     * @param position
     */
    public void selectPosition(int position) {
        // Out-of-range positions, which includes every position on an empty layout, are ignored;
        // invalidate schedules the dispatchDraw pass that moves the tab.
        if (position >= 0 && position < getChildCount()) {
            mSelectedPosition = position;
            invalidate();
        }
    }


}
