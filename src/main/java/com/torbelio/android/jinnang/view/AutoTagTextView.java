/*
 * Draws up to five tag strings side by side in a single row, each over an optional background
 * drawable, instead of the normal TextView text. setTagArrays copies the list and requests a
 * layout. onMeasure then caches the font's line height once per tag set. Each onDraw resets the
 * paint to the original text size and shrinks it one unit at a time until the row fits the content
 * width. Detaching drops the tags.
 */
package com.torbelio.android.jinnang.view;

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

import java.util.ArrayList;
import java.util.List;

/**
 * @des 自动界定tag---更改样式
 */
public class AutoTagTextView extends TextView {
	/**
	 * Tags beyond this count are not drawn or measured.
	 */
	private static final int	MAX_COUNT	= 5;

	private List<String>		mTagArrays;
	private int					mBackgroundResource;

	private Drawable			mBackgroundDrawable;
	private int					mPadding;
	private int					mHorizontalSpacing;
	private int					mVerticalSpacing;
	private int					mLines;
	private boolean				mSingleLine;
	private int					mLineHeight;
	private boolean				mInitialized	= false;
	private float TextSize;

	public AutoTagTextView(Context context) {
		super(context);
		init(context, null);
	}

	public AutoTagTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AutoTagTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoChangeLineTextView);

		mPadding = a.getDimensionPixelSize(R.styleable.AutoChangeLineTextView_aclt_b_padding, 0);
		mHorizontalSpacing = a.getDimensionPixelSize(R.styleable.AutoChangeLineTextView_aclt_c_horizontalSpacing, 0);
		// Spacing between text runs includes both background paddings. For example, padding 4 and
		// spacing 6 give 14.
		mHorizontalSpacing = mPadding * 2 + mHorizontalSpacing;
		mVerticalSpacing = a.getDimensionPixelSize(R.styleable.AutoChangeLineTextView_aclt_f_verticalSpacing, 0);
		mLines = a.getInteger(R.styleable.AutoChangeLineTextView_aclt_d_lines, Integer.MAX_VALUE);
		mSingleLine = a.getBoolean(R.styleable.AutoChangeLineTextView_aclt_e_singleLine, false);
		mBackgroundResource = a.getResourceId(R.styleable.AutoChangeLineTextView_aclt_a_background, 0);
		a.recycle();
		mBackgroundDrawable = mBackgroundResource != 0 ? getResources().getDrawable(mBackgroundResource) : null;
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + mPadding - 1);
		// Original size, so each draw restarts shrinking from it instead of from the last shrunk
		// size.
		TextSize = getTextSize();

	}

	public void setTagArrays(List<String> arrays) {
		// A null or empty list is ignored and the previous tags remain.
		if (CollectionUtil.isEmpty(arrays)) {
			return;
		}

		mTagArrays = new ArrayList<>(arrays);
		// Makes the next onMeasure recompute mLineHeight and mExtra.
		mInitialized = false;
		requestLayout();
		invalidate();
	}

	private int	mExtra;	// 线条高度 基准线也和ascent相关

	@Override
	public int getLineHeight() {
		Paint.FontMetricsInt fontMetricsInt = getPaint().getFontMetricsInt();
		// Side effect read by onDraw for the baseline. Example: top -20, ascent -18, bottom 5,
		// descent 4 → 20 − 18 − 5 + 4 = 1. The return value is the ascent size, not the full line
		// height.
		mExtra = Math.abs(fontMetricsInt.top) - Math.abs(fontMetricsInt.ascent) - Math.abs(fontMetricsInt.bottom) + Math.abs(fontMetricsInt.descent);
		return Math.abs(fontMetricsInt.ascent);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (!mInitialized) {
			mInitialized = true;
			// Measured at the paint size current at measure time; later shrinking in onDraw does
			// not update it.
			mLineHeight = getLineHeight();
		}
	}

	@Override
	protected void onDraw(@NonNull Canvas canvas) {
		// 不调用super.onDraw，自行绘制tag背景和文字
		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();
		int compoundPaddingLeft = getCompoundPaddingLeft();
		int compoundPaddingTop = getCompoundPaddingTop();
		int compoundPaddingRight = getCompoundPaddingRight();
		int compoundPaddingBottom = getCompoundPaddingBottom();
		int scrollX = getScrollX();
		int scrollY = getScrollY();
		int right = getRight();
		int left = getLeft();
		int bottom = getBottom();
		int top = getTop();
		int extendedPaddingTop = getExtendedPaddingTop();
		int extendedPaddingBottom = getExtendedPaddingBottom();

		int height = bottom - top;
		int textHeight = getLayout().getHeight();
		int availableHeight = height - compoundPaddingBottom - compoundPaddingTop;
		int offset = textHeight - availableHeight;

		// 按TextView的方式裁剪出文本区域
		int scrollbarOffset = scrollY == offset ? 0 : extendedPaddingBottom;
		canvas.clipRect(compoundPaddingLeft + scrollX,
				scrollY == 0 ? 0 : extendedPaddingTop + scrollY,
				scrollX + (right - left - compoundPaddingRight),
				(height + scrollY) - scrollbarOffset);

		canvas.translate(compoundPaddingLeft, getTotalPaddingTop());
		canvas.save();
		int x = mPadding;
		int tagCount;
		if (CollectionUtil.isEmpty(mTagArrays)) {
			tagCount = 0;
		} else {
			tagCount = mTagArrays.size() > MAX_COUNT ? MAX_COUNT : mTagArrays.size();
		}
		int measuredWidth = right - left - compoundPaddingRight - compoundPaddingLeft;
		// Must run before positioning, because every width below depends on the shrunk paint size.
		setAutoScaleTextSize(paint,tagCount,measuredWidth);
		for (int i = 0; i < tagCount; i++) {
			if (i > 0) {
				int wordWidth;
				// Each tag starts after the previous one's width plus the spacing. With padding 4,
				// spacing 14 and a first tag 30 wide, the second starts at 48.
				wordWidth = getTextWidth(mTagArrays.get(i - 1), paint);
				x = x + mHorizontalSpacing + wordWidth;
			}

			if (null != mBackgroundDrawable) {
				int hzWidth = getTextWidth(mTagArrays.get(i), paint);
				// The background spans the tag width plus mPadding on each side, and mLineHeight
				// plus 2 × mPadding vertically.
				mBackgroundDrawable.setBounds( x - mPadding, 0 , hzWidth + x + mPadding, mLineHeight + 2*mPadding);
				mBackgroundDrawable.draw(canvas);
			}
			canvas.drawText(mTagArrays.get(i), x , mLineHeight - mExtra + mPadding, paint);
		}

	}

	/** 逐步缩小字号直到所有tag能在一行内放下 */
	private void setAutoScaleTextSize(Paint paint, int tagCount,int measuredWidth) {
		// Fixed width of the row: both outer paddings plus one spacing per gap between tags.
		int tempWidth = mPadding+mPadding+mHorizontalSpacing*(tagCount-1);//边距
		paint.setTextSize(TextSize);
		while (true) {
			int widthCount = tempWidth;
			for (int j = 0; j < tagCount; j++) {
				int wordWidth = getTextWidth(mTagArrays.get(j), paint);
				widthCount+=wordWidth;
			}
			// The size floor of 1 ends the loop even when the row can never fit.
			if (widthCount < measuredWidth || paint.getTextSize() <= 1) {
				break;
			}
			// The paint size drops by one from the paint's current size.
			paint.setTextSize(paint.getTextSize() - 1);
		}
	}

	private int getTextWidth(String string, Paint paint) {
		// Sums per-character advance widths, then rounds to a whole pixel.
		float[] widths = new float[string.length()];
		paint.getTextWidths(string, widths);
		float width = 0;
		for (float w : widths) {
			width += w;
		}
		width = NumberUtil.round(width);//四舍五入
		return (int) width;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// This empties the view's copy of the tags passed to setTagArrays. Tags must be set again after
		// reattaching.
		if (mTagArrays != null) {
			mTagArrays.clear();
			mTagArrays = null;
		}
	}

}
