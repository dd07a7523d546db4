package com.torbelio.android.lastminute.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Base of the app's dialogs: no window title, and a click listener that is handed the dialog.
 */
public class CommonDialog extends Dialog {

	public CommonDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** Calls the listener with this dialog, or dismisses the dialog when there is none. */
	protected void onButtonClick(OnDialogClickListener listener, View view) {
		if (listener != null) {
			listener.onViewClick(this, view);
		} else {
			dismiss();
		}
	}

	public interface OnDialogClickListener {
		void onViewClick(CommonDialog dialog, View view);
	}
}
