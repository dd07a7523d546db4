package com.rentalor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A recycler view that shows all its items at full height (inside a scroll view).
 */
public class NoCacheRecyclerView extends RecyclerView {

	public NoCacheRecyclerView(Context context) {
		super(context);
	}

	public NoCacheRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
