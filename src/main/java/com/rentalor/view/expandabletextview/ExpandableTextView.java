package com.rentalor.view.expandabletextview;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text that shows its first lines and opens to the whole text on a tap (and closes again) when it is longer; the
 * listener hears each change. A text given as expanded and locked stays open.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

	public static final int STATE_SHRINK = 0;
	public static final int STATE_EXPAND = 1;
	static final int SHRINK_LINES = 3;

	private OnExpandListener mListener;
	private boolean mExpanded;
	private boolean mToggleable;

	public ExpandableTextView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setExpandListener(OnExpandListener listener) {
		mListener = listener;
	}

	public void updateForRecyclerView(CharSequence text, int width) {
		updateForRecyclerView(text, width, STATE_SHRINK, false);
	}

	/** Shows the text laid out at the width, in the state; a locked text cannot be toggled. */
	public void updateForRecyclerView(CharSequence text, int width, int state, boolean locked) {
		setText(text);
		int lines = StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), Math.max(1, width))
				.setAlignment(Layout.Alignment.ALIGN_NORMAL).build().getLineCount();
		mToggleable = !locked && lines > SHRINK_LINES;
		applyState(state == STATE_EXPAND || lines <= SHRINK_LINES, false);
	}

	private void applyState(boolean expanded, boolean byUser) {
		mExpanded = expanded;
		setMaxLines(expanded ? Integer.MAX_VALUE : SHRINK_LINES);
		if (mListener != null) {
			if (expanded) {
				mListener.onExpand(this, byUser);
			} else {
				mListener.onShrink(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (mToggleable) {
			applyState(!mExpanded, true);
		}
	}

	public interface OnExpandListener {

		/** byUser: opened by a tap (not when the text was set). */
		void onExpand(ExpandableTextView view, boolean byUser);

		void onShrink(ExpandableTextView view);
	}
}
