/*
 * Draws five circles in a row, filling the first mRating of them, with the size taken from a 12 dp
 * height.
 */
package com.rentalor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five dots, the first "rating" of them filled.
 */
public class RatingView extends View {

	private static final int MAX = 5;
	private static final int COLOR_ON = 0xFFFFB400;
	private static final int COLOR_OFF = 0xFFDDDDDD;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mRating;

	public RatingView(Context context) {
		super(context);
	}

	public RatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRating(int rating) {
		// Clamps to 0..5, so setRating(7) fills five circles and setRating(-1) fills none.
		mRating = Math.max(0, Math.min(MAX, rating));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (12 * getResources().getDisplayMetrics().density);
		// Five dots plus four half-size gaps make 7 sizes of width: at density 2, a size of 24
		// gives a width of 168 and a height of 24.
		setMeasuredDimension(resolveSize(size * MAX + size / 2 * (MAX - 1), widthMeasureSpec),
				resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = getHeight();
		for (int i = 0; i < MAX; i++) {
			mPaint.setColor(i < mRating ? COLOR_ON : COLOR_OFF);
			// Centers sit 1.5 heights apart, which matches the measured gaps when the height is
			// the measured size.
			canvas.drawCircle(size / 2 + i * size * 1.5f, size / 2, size / 2, mPaint);
		}
	}
}
