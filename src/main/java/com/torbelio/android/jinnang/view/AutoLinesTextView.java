/*
 * Replaces TextView's drawing with its own: each line is drawn with the TextView's Layout breaks,
 * up to maxLines (default 1), with a line-spacing gap. The last allowed line is cut and ended with
 * "..." when text overflows or icons would not fit. Optional left and right bitmaps are drawn
 * after the text. The icon setters record how many icons exist. init measures the width of "." and
 * of one full-width character, which serves as the icon size. onMeasure stores the measured width
 * as the width available for fitting.
 */
package com.torbelio.android.jinnang.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rentalor.util.DensityUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.utils.QaDimenConstant;

/**
 * 自动折叠textview行数(尾部自动显示点点点或者设置icon)
 * 默认<code>mTextShowWidth</code>为view自身measure值
 * <code>lines</code>默认值为1
 */
public class AutoLinesTextView extends TextView implements QaDimenConstant {
	/**
	 * A non-positive id keeps any existing icon. mIconSize becomes 1 with one icon and 2 with
	 * both, and mIsHasBitmap never goes back to false.
	 */
	public void setLeftIconRes(int leftIconRes) {
		if (leftIconRes > 0) {
			mLeftIcon = BitmapFactory.decodeResource(getResources(), leftIconRes);
		}
		if (null != mLeftIcon || null != mRightIcon) {
			mIconSize = ONE_ICONS;
			mIsHasBitmap = true;
		}
		if (null != mLeftIcon && null != mRightIcon) {
			mIconSize = TWO_ICONS;
			mIsHasBitmap = true;
		}
	}

	public void setRightIconRes(int rightIconRes) {
		if (rightIconRes > 0) {
			mRightIcon = BitmapFactory.decodeResource(getResources(), rightIconRes);
		}
		if (null != mLeftIcon || null != mRightIcon) {
			mIconSize = ONE_ICONS;
			mIsHasBitmap = true;
		}
		if (null != mLeftIcon && null != mRightIcon) {
			mIconSize = TWO_ICONS;
			mIsHasBitmap = true;
		}

	}

	/* 文本显示宽度 */
	private float						mTextShowWidth;

	/**
	 * onMeasure later overwrites mTextShowWidth with the measured width.
	 */
	public void setTextShowWidth(int textShowWidth) {
		mTextShowWidth = textShowWidth;
		this.setWidth((int) mTextShowWidth);
	}

	/* 文本显示行数 */
	private int							mLines;
	private TextPaint					mPaint;
	/* 行间距 */
	private float						mLineSpacingExtra;

	public AutoLinesTextView(Context context) {
		this(context, null);
	}

	public AutoLinesTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoLinesTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		if (null != attrs) {
			TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.AutoLinesTextView);
			mLineSpacingExtra = DensityUtil.dip2px(ta.getInt(R.styleable.AutoLinesTextView_alt_lineSpacingExtra, 3));
			ta.recycle();
			mTextSize = getTextSize();// 默认textSize
			int defaultColor = getCurrentTextColor();// 默认文字颜色
			// Read directly from the android namespace, so the maxLines layout attribute sets how
			// many lines onDraw draws.
			mLines = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLines", 1);
			mPaint = getPaint();
			mPaint.setColor(defaultColor);
			// 计算省略号...点的宽度并初始化
			mPointSize = mPaint.measureText(".");
			// 初始化icon图片尺寸 暂定与字符宽度一致

			mCharWidth = mPaint.measureText("穷");
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mTextShowWidth = getMeasuredWidth();
	}

	private String	mText;
	private float	mTextSize;
	/* "."长度 */
	private float	mPointSize;
	/** 左侧icon */
	private Bitmap	mLeftIcon;
	/** 右侧icon */
	private Bitmap	mRightIcon;
	/** 标识是否已有bitmap */
	private boolean	mIsHasBitmap;
	/** 图片尺寸 */
	private int		mIconSize;
	/**icon*/
	private static final int	ONE_ICONS	= 1;
	private static final int	TWO_ICONS	= 2;
	/**mCharWidth icon长度、高度 图片尺寸*/
	private float mCharWidth;

	@Override
	protected void onDraw(Canvas canvas) {

		mText = getText().toString();
		if (TextUtils.isEmpty(mText)) {
			return;
		}
		// Gives substring access by the character offsets that the layout returns.
		StringBuffer buffer = new StringBuffer(mText);
		Layout layout = getLayout();
		int lineCount = getLineCount(); // 总行数
		// 循环行数，处理多行
		for (int i = 0; i < mLines && i < lineCount; i++) {
			String str;
			int startLine = layout.getLineStart(i);
			int endLine = layout.getLineEnd(i);
			str = buffer.substring(startLine, endLine);
			// 当前行文字长度
			float stringWidth = mPaint.measureText(str);
			if (i == (mLines - 1)) {
				// 使用计算出的显示icon加1
				int iconSize = mIconSize + (mIsHasBitmap ? ONE_ICONS : 0);
				int marginSub = 0;
				// The third line (i == 2) gets no extra 1 dip downward shift.
				if (i != 2) {
						marginSub = DensityUtil.dip2px(1);
				}
				// 最后一行 可用于绘制icon和点的可用宽度少于三个点宽度+资源宽度
				if ((mTextShowWidth - stringWidth) < (mPointSize * 3 + mCharWidth * iconSize)) {
					endLine = endLine - 2;
					// Drops 2 characters plus iconSize more before adding dots. A 20-character
					// line with iconSize 2 keeps 16.
					str = buffer.substring(startLine, endLine - iconSize);
					str = str + "...";
					canvas.drawText(str, 0, (i + 1) * mTextSize + i * mLineSpacingExtra + marginSub, mPaint);
				} else {
					// The line fits, but text continues past the last allowed line, so dots are
					// still added.
					if (lineCount > mLines) {
						str = str + "...";
					}
					canvas.drawText(str, 0, (i + 1) * mTextSize + i * mLineSpacingExtra + marginSub, mPaint);
				}
				if (mIsHasBitmap) {
					// Icons start right after the drawn string, including any dots.
					float x = drawTopBitmap(canvas, mPaint.measureText(str), mCharWidth, i, 0);
					drawDisgetBitmap(canvas, x, mCharWidth, i, 0);
				}
			} else {
				// Every line adds i line spacings to its baseline.
				canvas.drawText(str, 0, (i + 1) * mTextSize + i * mLineSpacingExtra, mPaint);
				// Only reached when maxLines is above 1 but the text has a single line, so icons
				// follow that line.
				if (mIsHasBitmap && lineCount == 1) {
					float stringwidth = stringWidth;
					int rows = i;
					// When less than one icon width is left, the view is made taller and the icons
					// move to the next row, starting at x 0. setHeight here requests a new layout.
					if ((mTextShowWidth - stringwidth) < mCharWidth) {
						// 单行文本，图标过长 下移一行绘制
						setHeight((int) ((i + 2)
								* (mTextSize + DensityUtil
										.dip2px(1)) + mLineSpacingExtra * 2));
						rows = i + 1;
						stringwidth = 0;
					}
					float x = drawTopBitmap(canvas, stringwidth, mCharWidth, rows, -DensityUtil.dip2px(1));
					drawDisgetBitmap(canvas, x, mCharWidth, rows, -(rows == 1 ? DensityUtil.dip2px(1)
							: DensityUtil.dip2px(4)));

				}
			}
		}
	}

	/**
	 * 绘制左侧资源
	 */
	private float drawTopBitmap(Canvas canvas, float stringwidth, float drawableSize, int rows, int paddingTop) {
		// Returns the x where the right icon goes: unchanged without a left icon, otherwise past
		// it plus 3 dip. The y value is rows × text size + line spacing + paddingTop.
		float x = stringwidth;
		if (mLeftIcon != null) {
			canvas.drawBitmap(mLeftIcon, x, rows * mTextSize + mLineSpacingExtra + paddingTop, mPaint);
			x = x + drawableSize + DensityUtil.dip2px(3);
		}
		return x;
	}

	/**
	 * 绘制右侧资源
	 */
	private void drawDisgetBitmap(Canvas canvas, float x, float drawableSize, int rows, int paddingTop) {
		if (mRightIcon != null) {
			canvas.drawBitmap(mRightIcon, x, rows * mTextSize + mLineSpacingExtra + paddingTop, mPaint);
		}
	}
}
