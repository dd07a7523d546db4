package com.torbelio.android.lastminute.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Base of the app's own dialogs (confirm, alert): a dialog without a title bar whose buttons report to an
 * OnClickListener that is handed the dialog.
 */
public abstract class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public abstract void setTitleText(int resId);

	public abstract void setTitleText(String text);

	public abstract void setContentText(int resId);

	public abstract void setContentText(String text);

	public interface OnClickListener {
		void onClick(BaseDialog dialog);
	}
}
