package com.torbelio.android.lastminute.dialog;

import android.content.Context;

import com.torbelio.android.lastminute.widget.dialog.CommonDialog;

/**
 * Base of the app's titled dialogs (confirm, alert): a CommonDialog (no title bar) with a title and a content
 * text; the alert's button reports to an OnClickListener that is handed the dialog.
 */
public abstract class BaseDialog extends CommonDialog {

	public BaseDialog(Context context) {
		super(context);
	}

	public abstract void setTitleText(int resId);

	public abstract void setTitleText(String text);

	public abstract void setContentText(int resId);

	public abstract void setContentText(String text);

	public interface OnClickListener {
		void onClick(BaseDialog dialog);
	}
}
