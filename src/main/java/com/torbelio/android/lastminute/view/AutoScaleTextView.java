package com.torbelio.android.lastminute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rentalor.util.DensityUtils;

public class AutoScaleTextView extends TextView {

	@SuppressWarnings("unused")
	private static final String LOG_TAG = AutoScaleTextView.class.getSimpleName();
	// Text size used when it fits into the view height
	private float                targetTextSize;

	public AutoScaleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoScaleTextView(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Posted rather than run here so the check runs after this layout pass, when
		// getMeasuredHeight already reports the new height.
		post(autoScaleRunnable);
	}

	private Runnable autoScaleRunnable = new Runnable() {
		public void run() {
			// Either oversize case shrinks the text to one unit under the view height converted to
			// dp. Otherwise the size given to setTargetTextSize applies, once one has been given.
			if (getTextSize() >= getMeasuredHeight())
				setTextSize(DensityUtils.pxToDp(getMeasuredHeight()) - 1);

			else if (DensityUtils.dpToPx(targetTextSize) >= getMeasuredHeight())
				setTextSize(DensityUtils.pxToDp(getMeasuredHeight()) - 1);

			else if (targetTextSize > 0)
				setTextSize(targetTextSize);
		}
	};

	public void setTargetTextSize(float targetTextSize) {
		this.targetTextSize = targetTextSize;
	}
}
