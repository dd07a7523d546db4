package com.rentalor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid view that shows all its cells at full height (inside a scroll view).
 */
public class NoCacheGridView extends GridView {

	public NoCacheGridView(Context context) {
		super(context);
	}

	public NoCacheGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
