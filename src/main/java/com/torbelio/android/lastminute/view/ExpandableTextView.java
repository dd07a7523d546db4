package com.torbelio.android.lastminute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

/**
 * A text shown in two lines until a tap opens it in full; a second tap closes it again. In a list, the state of each
 * row is kept in the list's map by position (true: closed), so a recycled row shows its own state.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

	private static final int COLLAPSED_LINES = 2;

	private SparseBooleanArray mCollapsedStatus;
	private int mPosition;
	private boolean mCollapsed = true;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
		setMaxLines(COLLAPSED_LINES);
	}

	public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
		mCollapsedStatus = collapsedStatus;
		mPosition = position;
		mCollapsed = collapsedStatus.get(position, true);
		setText(text);
		setMaxLines(mCollapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
	}

	@Override
	public void onClick(View v) {
		mCollapsed = !mCollapsed;
		if (mCollapsedStatus != null) {
			mCollapsedStatus.put(mPosition, mCollapsed);
		}
		setMaxLines(mCollapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
	}
}
