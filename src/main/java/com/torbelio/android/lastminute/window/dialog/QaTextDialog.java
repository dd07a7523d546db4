/*
 * Keeps the dialog's text in mContentText so it can be set before the layout exists.
 * initContentView() copies the stored text into tvText, and setContentText() updates both the
 * field and, when it is found, the view.
 */
package com.torbelio.android.lastminute.window.dialog;

import android.content.Context;
import android.widget.TextView;

import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.R;

/**
 * A dialog that shows one line of text (tvText) in the layout of its subclass.
 */
public abstract class QaTextDialog extends QaBaseDialog {

	private String mContentText = "";

	public QaTextDialog(Context context) {
		super(context);
	}

	@Override
	protected void initContentView() {
		TextView tvText = (TextView) findViewById(R.id.tvText);
		// A null tvText is skipped without error; the stored text stays for the next copy.
		if (tvText != null) {
			tvText.setText(mContentText);
		}
	}

	public void setContentText(String text) {
		mContentText = TextUtil.filterNull(text);
		TextView tvText = (TextView) findViewById(R.id.tvText);
		if (tvText != null) {
			tvText.setText(mContentText);
		}
	}

	public void setContentText(int resId) {
		setContentText(getContext().getString(resId));
	}
}
