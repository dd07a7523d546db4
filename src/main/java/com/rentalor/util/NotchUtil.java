/*
 * Pushes a view's content below the system status bar by adding the bar's height to its top
 * padding, and to its height when that is a fixed value. Callers create the helper with a context,
 * pass the view to setView, then call builder. Without a view, builder does nothing.
 */
package com.rentalor.util;

import android.content.Context;
import android.view.View;

/**
 * Moves a bar that lies under a see-through status bar down by the status bar's height.
 */
public class NotchUtil {

	private final Context mContext;
	private View mView;

	public NotchUtil(Context context) {
		mContext = context;
	}

	public NotchUtil setView(View view) {
		mView = view;
		return this;
	}

	public void builder() {
		if (mView == null) {
			return;
		}
		int statusHeight = 0;
		// Reads the platform's own dimension; when the id is not found (0), the shift stays zero.
		int id = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			statusHeight = mContext.getResources().getDimensionPixelSize(id);
		}
		// The bar height is added to the existing padding, so every call to builder shifts the
		// view again.
		mView.setPadding(mView.getPaddingLeft(), mView.getPaddingTop() + statusHeight, mView.getPaddingRight(),
				mView.getPaddingBottom());
		// Only a positive fixed height grows: 144 px with a 72 px bar becomes 216 px. MATCH_PARENT
		// and WRAP_CONTENT are negative and are left as they are.
		if (mView.getLayoutParams() != null && mView.getLayoutParams().height > 0) {
			mView.getLayoutParams().height += statusHeight;
		}
	}
}
