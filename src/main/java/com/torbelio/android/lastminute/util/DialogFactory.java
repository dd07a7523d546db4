package com.torbelio.android.lastminute.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.dialog.ConfirmDialog;
import com.torbelio.android.lastminute.widget.dialog.CommonDialog;
import com.torbelio.android.lastminute.widget.dialog.LoadingDialog;

/**
 * The confirm and loading dialogs that the screens ask for.
 */
public class DialogFactory {

	public static ConfirmDialog createConfirmDialog(Context context, String title, String content,
			CommonDialog.OnDialogClickListener confirmListener, CommonDialog.OnDialogClickListener cancelListener) {
		ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setTitleText(title);
		dialog.setContentText(content);
		dialog.setCancelText(R.string.cancel);
		dialog.setConfirmText(R.string.confirm_ding);
		dialog.setOnConfirmClickListener(confirmListener);
		dialog.setOnCancelClickListener(cancelListener != null ? cancelListener : DISMISS);
		return dialog;
	}

	/** The dialog's button that nothing else was given for closes it. */
	private static final CommonDialog.OnDialogClickListener DISMISS = new CommonDialog.OnDialogClickListener() {
		@Override
		public void onViewClick(CommonDialog dialog, View view) {
			dialog.dismiss();
		}
	};

	/** A confirm dialog with no title; cancel just closes it. */
	public static ConfirmDialog createConfirmDialog(Context context, int contentResId, CommonDialog.OnDialogClickListener confirmListener) {
		return createConfirmDialog(context, "", context.getString(contentResId), confirmListener, null);
	}

	public static ConfirmDialog createConfirmDialog(Context context, String content, CommonDialog.OnDialogClickListener confirmListener) {
		return createConfirmDialog(context, "", content, confirmListener, null);
	}

	/** Asks whether to sign out of an account (the share account); confirm signs out. */
	public static ConfirmDialog createLogoutDialog(Context context, int contentResId, CommonDialog.OnDialogClickListener confirmListener) {
		return createConfirmDialog(context, contentResId, confirmListener);
	}

	/** Asks whether to leave and drop what was written. */
	public static ConfirmDialog createExitConfirmDialog(Context context, CommonDialog.OnDialogClickListener confirmListener) {
		return createConfirmDialog(context, "", context.getString(R.string.dialog_exit_edit), confirmListener, null);
	}

	/** Asks whether to stop what is being sent. */
	public static ConfirmDialog createCancelDialog(Context context, CommonDialog.OnDialogClickListener confirmListener) {
		return createConfirmDialog(context, "", context.getString(R.string.dialog_cancel_send), confirmListener, null);
	}

	public static LoadingDialog createLoadingDialog(Context context, String text) {
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setLoadingText(text);
		return dialog;
	}

	public static LoadingDialog createLoadingDialog(Context context, String text, DialogInterface.OnCancelListener onCancel) {
		LoadingDialog dialog = createLoadingDialog(context, text);
		dialog.setOnCancelListener(onCancel);
		return dialog;
	}

	/** A loading dialog whose cancel (back) calls the listener. */
	public static LoadingDialog createLoadingDialog(Context context, final CommonDialog.OnDialogClickListener cancelListener) {
		final LoadingDialog dialog = new LoadingDialog(context);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				cancelListener.onViewClick(dialog, null);
			}
		});
		return dialog;
	}

	/** Dismisses a dialog that is showing; null is ignored. */
	public static void dismiss(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
