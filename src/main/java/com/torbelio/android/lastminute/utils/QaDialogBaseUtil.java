/*
 * Builds the app's preconfigured dialogs: simple alerts, confirm/cancel prompts, text progress
 * dialogs and warm-tips dialogs. Each factory creates the dialog, fills in its text and button
 * labels, wires its button listeners and returns it without showing it, so the caller must call
 * show(). The int overloads only resolve a string resource through the Context and then delegate
 * to the String versions. Alert and confirm dialogs go through setDialogCancelable. Progress
 * dialogs set their cancel flags and listener directly, so a cancel listener supplied by the
 * caller is kept.
 */
package com.torbelio.android.lastminute.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.torbelio.android.lastminute.R;
import com.ixletro.ui.view.dialog.QaAlertDialog;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.lastminute.window.dialog.QaConfirmDialog;
import com.torbelio.android.lastminute.window.dialog.QaTextProgressDialog;
import com.torbelio.android.lastminute.window.dialog.QaWarmTipsDialog;

/**
 * Qa dialog基础实例化工具类
 */
public class QaDialogBaseUtil {

	/**
	 * 设置dialog是否可以cancel
	 * 
	 * @param dialog
	 * @param cancelable
	 */
	public static void setDialogCancelable(Dialog dialog, boolean cancelable) {
		// Back-key cancel and touch-outside cancel are always set to the same flag.
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		if (cancelable) {
			// A listener is installed only when cancelable is true, and it replaces any cancel
			// listener the dialog already has; with false, whatever listener was there stays.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
		}
	}

	public static QaAlertDialog getAlertDialog(Context context, int contentRid) {
		return getAlertDialog(context, context.getString(contentRid));
	}

	public static QaAlertDialog getAlertDialog(Context context, String content) {
		QaAlertDialog alertDialog = new QaAlertDialog(context);
		setDialogCancelable(alertDialog, true);
		alertDialog.setContentText(content);
		// The alert's only button just closes it, and no caller callback runs.
		alertDialog.setConfirmText(R.string.confirm_ding);
		alertDialog.setOnConfirmViewClickListener(new QaBaseDialog.OnViewClickListener() {
			@Override
			public void onViewClick(QaBaseDialog baseDialog, View view) {
				baseDialog.dismiss();
			}
		});
		return alertDialog;
	}

	public static QaConfirmDialog getConfirmDialog(Context context, int contentRid, QaBaseDialog.OnViewClickListener confirmLisn) {
		return getConfirmDialog(context, context.getString(contentRid), confirmLisn);
	}

	public static QaConfirmDialog getConfirmDialog(Context context, String content, QaBaseDialog.OnViewClickListener confirmLisn) {
		QaConfirmDialog confirmDialog = new QaConfirmDialog(context);
		setDialogCancelable(confirmDialog, true);
		// The label is a fixed string here, while the button texts come from resources.
		confirmDialog.setLableTip("提示");
		confirmDialog.setContentText(content);
		confirmDialog.setConfirmText(R.string.confirm_ding);
		// This code never dismisses the dialog on confirm; the caller's listener decides whether
		// it closes.
		confirmDialog.setOnConfirmViewClickListener(confirmLisn);
		confirmDialog.setCancelText(R.string.cancel);
		// The cancel button only dismisses, so the caller gets no callback for it.
		confirmDialog.setOnCancelViewClickListener(new QaBaseDialog.OnViewClickListener() {
			@Override
			public void onViewClick(QaBaseDialog baseDialog, View view) {
				baseDialog.dismiss();
			}
		});
		return confirmDialog;
	}


	public static QaTextProgressDialog getProgressDialogCancelDisable(Context context, int contentRid) {
		// The non-cancelable variants pass a null cancel listener, because back and outside
		// touches cannot cancel the dialog.
		return getProgressDialog(context, context.getString(contentRid), false, null);
	}

	public static QaTextProgressDialog getProgressDialogCancelDisable(Context context, String content) {
		return getProgressDialog(context, content, false, null);
	}

	public static QaTextProgressDialog getProgressDialogCancelable(Context context, int contentRid,
			DialogInterface.OnCancelListener cancelLisn) {
		return getProgressDialog(context, context.getString(contentRid), true, cancelLisn);
	}

	public static QaTextProgressDialog getProgressDialogCancelable(Context context, String content,
			DialogInterface.OnCancelListener cancelLisn) {
		return getProgressDialog(context, content, true, cancelLisn);
	}

	public static QaTextProgressDialog getProgressDialog(Context context, String content, boolean cancelable,
			DialogInterface.OnCancelListener cancelLisn) {
		QaTextProgressDialog progressDialog = new QaTextProgressDialog(context);
		progressDialog.setContentText(content);
		progressDialog.setCancelable(cancelable);
		progressDialog.setCanceledOnTouchOutside(cancelable);
		// cancelLisn may be null; both non-cancelable overloads always pass null.
		progressDialog.setOnCancelListener(cancelLisn);
		return progressDialog;
	}


	public static QaWarmTipsDialog getWarmTipsDialog(Context context, String content) {
		QaWarmTipsDialog warmTipsDialog = new QaWarmTipsDialog(context);
		// Only touch-outside cancel is turned off here; back-key cancelability stays at whatever
		// the dialog class sets.
		warmTipsDialog.setCanceledOnTouchOutside(false);
		warmTipsDialog.setContentText(content);
		return warmTipsDialog;
	}

}
