/*
 * Draws a single row of up to five text tags, each over an optional background drawable, in place
 * of the TextView's own text. init reads the custom attributes once and widens the horizontal
 * spacing by both inner paddings. setTagArrays stores the list and clears mInitialized, so the
 * next onMeasure recomputes the line height through getLineHeight. That call also sets mExtra, the
 * baseline correction onDraw uses. onDraw walks the tags left to right, moving x by each previous
 * tag's rounded width plus the spacing.
 */
package com.torbelio.android.jinnang.view.onway;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.NumberUtil;
import com.torbelio.android.jinnang.R;

import java.util.List;

/**
 * 描述：自定义TextView单行带有标签背景,如QQ分组,行距是标签的高.设置AutoChangeLineTextView的background属性无效<br>
 */
public class AutoChangeLineTextView extends TextView {

    /**
     * 标签数据数组,要实现更宽泛的功能.可以把这里数据类型改为{@link android.widget.ListAdapter},然后由扩展的视图去实现.
     */
    private List<String> mTagArrays;

    /**
     * 标签水平和垂直的间距,水平间距包括左右内间距之和
     */
    private int mHorizontalSpacing, mVerticalSpacing;
    /**
     * 内间距,用于设置标签背景的大小
     */
    private int mPadding;
    private int mLines;
    /**
     * One drawable serves every tag: onDraw resets its bounds for each tag just before drawing it.
     */
    private Drawable mBackgroundDrawable;
    private boolean mSingleLine;
    /**
     * 初始化是否完成,在{@link #onMeasure(int, int)}中完成
     */
    private boolean mInitialized = false;
    private int mBackgroundResource;
    /**
     * Extra list entries are ignored, e.g. a list of seven tags draws only the first five.
     */
    private static final int MAX_COUNT = 5;

    public AutoChangeLineTextView(Context context) {
        super(context);
        init(context, null);
    }

    public AutoChangeLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutoChangeLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);

    }

    /**
     * Sizes and the resource id default to 0 when the attribute is absent, and the TypedArray is
     * recycled before the drawable is loaded.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoChangeLineTextView);

        mPadding = array.getDimensionPixelSize(R.styleable.AutoChangeLineTextView_aclt_b_padding, 0);  // 背景图片内部Padding
        mHorizontalSpacing = array.getDimensionPixelSize(R.styleable.AutoChangeLineTextView_aclt_c_horizontalSpacing, 0);
        // The stored value is the distance from one text's end to the next text's start: padding 4
        // and spacing 6 give 14, leaving 6 px between the two backgrounds.
        mHorizontalSpacing += mPadding * 2; // 水平间距加上标签左右内间距

        mVerticalSpacing = array.getDimensionPixelSize(R.styleable.AutoChangeLineTextView_aclt_f_verticalSpacing, 0);

        mLines = array.getInteger(R.styleable.AutoChangeLineTextView_aclt_d_lines, Integer.MAX_VALUE);

        mSingleLine = array.getBoolean(R.styleable.AutoChangeLineTextView_aclt_e_singleLine, false);
        mBackgroundResource = array.getResourceId(R.styleable.AutoChangeLineTextView_aclt_a_background, 0);
        array.recycle();

        // A resource id of 0 means no background attribute was given, so tags are drawn without
        // one.
        mBackgroundDrawable = mBackgroundResource != 0 ? getResources().getDrawable(mBackgroundResource) : null;

        // Adds the tag inner padding, less one pixel, to the bottom padding, which TextView counts
        // in its measured height.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + mPadding - 1);
    }

    /**
     * 设置标签
     *
     * @param tagArrays List<String>
     */
    public void setTagArrays(List<String> tagArrays) {

        // A null or empty list is ignored and the previously set tags stay in place.
        if (CollectionUtil.isEmpty(tagArrays)) {
            return;
        }
        mTagArrays = tagArrays;

        mInitialized = false; // 重新计算

        requestLayout();
        invalidate();
    }

    private int mLineHeight;

    private int mExtra;

    /**
     * 获取标签行高(字体上升高度),同时计算文字绘制的基线偏移
     */
    @Override
    public int getLineHeight() {
        Paint.FontMetricsInt metricsInt = getPaint().getFontMetricsInt();  // 根据画笔获取字体度量
        // Side effect used by onDraw: with top -20, ascent -18, descent 5 and bottom 6, mExtra is
        // (20-18)-6+5 = 1 and the method returns 18.
        mExtra = (Math.abs(metricsInt.top) - Math.abs(metricsInt.ascent)) - Math.abs(metricsInt.bottom) + Math.abs(metricsInt.descent);
        return Math.abs(metricsInt.ascent);
    }

    /**
     * 完成对布局数据处理和初始化.如果{@link #setTagArrays(List)}改变后,重新调用完成.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The line height is cached after the first measure, and only setTagArrays clears the
        // flag.
        if (mInitialized) {
            return;
        }

        mInitialized = true;
        mLineHeight = getLineHeight();    // 标签之间的行距
    }

    /**
     * 不绘制TextView自身文字,只在一行内绘制最多{@link #MAX_COUNT}个带背景的标签
     */
    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        final TextPaint paint = getPaint();
        final int color = getCurrentTextColor();
        paint.setColor(color);
        paint.drawableState = getDrawableState();

        // Clips drawing to the area inside the compound paddings, shifted by the scroll offsets.
        canvas.clipRect(getCompoundPaddingLeft() + getScrollX(), getScrollY() == 0 ? 0 : getExtendedPaddingTop() + getScrollY(),
                getRight() - getLeft() - getCompoundPaddingRight() + getScrollX(), getBottom() - getTop() + getScrollY() - (getScrollY() == getLayout().getHeight()
                        - ((getBottom() - getTop()) - getCompoundPaddingBottom() - getCompoundPaddingTop()) ? 0 : getExtendedPaddingBottom()));

        // After this translation, drawing coordinates are relative to the content's top-left
        // corner.
        canvas.translate(getCompoundPaddingLeft(), getTotalPaddingTop());
        canvas.save();

        // Despite its name this is the x position of the current tag's text, one inner padding in
        // so the first background starts at 0.
        int mVerticalOffset = mPadding; //原点

        // A null list gives 0, so nothing is drawn.
        int size = CollectionUtil.isEmpty(mTagArrays) ? 0 : (mTagArrays.size() > MAX_COUNT) ? MAX_COUNT : mTagArrays.size();
        for (int i = 0; i < size; i++) {

            // x轴移动控制
            if (i > 0) {
                // With widths 30 and 20, mPadding 4 and mHorizontalSpacing 14: the first text is
                // at x 4 with background 0..38, the second at 4+30+14 = 48 with background 44..72.
                mVerticalOffset += getTextWidth(mTagArrays.get(i - 1), paint) + mHorizontalSpacing; //x轴移动距离
            }

            //绘制背景图片
            if (mBackgroundDrawable != null) {
                int widthOffset = getTextWidth(mTagArrays.get(i), paint);
                // The background extends mPadding past the text on each side and runs from 0 to
                // line height plus twice the padding, e.g. 0..26 for height 18 and padding 4.
                mBackgroundDrawable.setBounds(mVerticalOffset - mPadding, 0, mVerticalOffset + widthOffset + mPadding, mLineHeight + mPadding * 2);
                mBackgroundDrawable.draw(canvas);
            }
            // The baseline is the ascent minus mExtra, lowered by mPadding to sit inside the
            // background; with the numbers above, 18 - 1 + 4 = 21.
            canvas.drawText(mTagArrays.get(i), mVerticalOffset, mLineHeight - mExtra + mPadding, paint);  // 绘制标签文字
        }
    }

    /**
     * Sums the paint's per-character advance widths and rounds the total with NumberUtil.round; an
     * empty string gives 0.
     */
    private int getTextWidth(String text, Paint paint) {
        final float[] widths = new float[text.length()];
        float textWidth = 0;
        paint.getTextWidths(text, widths);
        for (float w : widths) {
            textWidth += w;
        }
        return NumberUtil.round(textWidth);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
