/*
 * Confirm dialog that adds a cancel view to what the QaAlertDialog base binds, with the view's
 * text and click callback set through the setters.
 */
package com.torbelio.android.lastminute.window.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentalor.util.TextUtil;
import com.ixletro.ui.view.dialog.QaAlertDialog;
import com.torbelio.android.lastminute.R;

public class QaCommonConfirmDialog extends QaAlertDialog {

	private String mCancelText					= "";
	private OnViewClickListener mOnCancelViewClickLisn;

	public QaCommonConfirmDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets its own layout in place of calling super.onCreate.
		setContentView(R.layout.dialog_qa_common_confirm);
	}

	@Override
	protected void initContentView() {
		super.initContentView();

		// The cancel view is optional: if the layout has no tvCancel, nothing is bound.
		TextView tv = (TextView) findViewById(R.id.tvCancel);
		if (tv != null) {
			// The text is copied only here, so setCancelText must be called before the content
			// view is initialised.
			tv.setText(mCancelText);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so it can be set or replaced after the
					// dialog is shown; with none set, a tap does nothing.
					if (mOnCancelViewClickLisn != null) {
						mOnCancelViewClickLisn.onViewClick(QaCommonConfirmDialog.this, v);
					}
				}
			});
		}
	}

	public void setCancelText(String text) {
		mCancelText = TextUtil.filterNull(text);
	}

	public void setCancelText(int resId) {
		mCancelText = getContext().getString(resId);
	}

	public void setOnCancelViewClickListener(OnViewClickListener lisn) {
		mOnCancelViewClickLisn = lisn;
	}
}
