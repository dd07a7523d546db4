/*
 * Builds the app's alert, confirm and progress dialogs with their texts and cancel behaviour
 * preset, and returns them unshown, so the caller must call show. Each int overload turns a string
 * resource into text and passes it to the String overload. Alert and confirm dialogs get their
 * cancel rules from setDialogCancelable and share the stateless DISMISS listener for buttons that
 * only close. Progress dialogs set their cancel flags and listener directly in getProgressDialog.
 */
package com.torbelio.android.jinnang.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.ixletro.ui.view.dialog.QaAlertDialog;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.ixletro.ui.view.dialog.QaConfirmDialog;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.lib.dialog.QyerTextProgressDialog;

/**
 * The plain dialogs of the app: alert, confirm and waiting dialogs, and how they may be cancelled.
 */
public class QaDialogBaseUtil {

    /**
     * One flag for the back key and outside taps; a cancelable dialog dismisses on cancel.
     */
    public static void setDialogCancelable(Dialog dialog, boolean cancelable) {
        // Both flags always take the same value, so no dialog built here can be closed by the back
        // key but not by an outside tap, or the other way round.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // With false no listener is set, so any listener set earlier on the dialog stays in place.
        if (cancelable) {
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

    /**
     * Its one button only dismisses.
     */
    public static QaAlertDialog getAlertDialog(Context context, String content) {
        QaAlertDialog alertDialog = new QaAlertDialog(context);
        // Alert dialogs are always cancelable by the back key and by an outside tap.
        setDialogCancelable(alertDialog, true);
        alertDialog.setContentText(content);
        alertDialog.setConfirmText(R.string.confirm);
        alertDialog.setOnConfirmViewClickListener(DISMISS);
        return alertDialog;
    }

    public static QaConfirmDialog getConfirmDialog(Context context, int contentRid, QaBaseDialog.OnViewClickListener confirmLisn) {
        return getConfirmDialog(context, context.getString(contentRid), confirmLisn);
    }

    /**
     * The confirm button runs confirmLisn (which dismisses the dialog if it should close); cancel only dismisses.
     */
    public static QaConfirmDialog getConfirmDialog(Context context, String content, QaBaseDialog.OnViewClickListener confirmLisn) {
        QaConfirmDialog confirmDialog = new QaConfirmDialog(context);
        setDialogCancelable(confirmDialog, true);
        confirmDialog.setContentText(content);
        confirmDialog.setConfirmText(R.string.confirm);
        confirmDialog.setOnConfirmViewClickListener(confirmLisn);
        confirmDialog.setCancelText(R.string.cancel);
        // Every alert and confirm dialog shares this one DISMISS instance; it holds no state,
        // because it closes whichever dialog it is handed.
        confirmDialog.setOnCancelViewClickListener(DISMISS);
        return confirmDialog;
    }

    public static QyerTextProgressDialog getProgressDialogCancelDisable(Context context, int contentRid) {
        // Neither the back key nor an outside tap can cancel this dialog, so no listener is
        // needed.
        return getProgressDialog(context, context.getString(contentRid), false, null);
    }

    public static QyerTextProgressDialog getProgressDialogCancelDisable(Context context, String content) {
        return getProgressDialog(context, content, false, null);
    }

    public static QyerTextProgressDialog getProgressDialogCancelable(Context context, int contentRid,
                                                                   DialogInterface.OnCancelListener cancelLisn) {
        return getProgressDialog(context, context.getString(contentRid), true, cancelLisn);
    }

    private static QyerTextProgressDialog getProgressDialog(Context context, String content, boolean cancelable,
                                                          DialogInterface.OnCancelListener cancelLisn) {
        QyerTextProgressDialog progressDialog = new QyerTextProgressDialog(context);
        progressDialog.setContentText(content);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(cancelable);
        // No dismissing cancel listener is installed here, unlike in setDialogCancelable;
        // cancelLisn replaces any listener, and null leaves none.
        progressDialog.setOnCancelListener(cancelLisn);
        return progressDialog;
    }

    /**
     * Declared last but initialised when the class loads, before any static method can run, so the
     * getters never hand out a null listener.
     */
    private static final QaBaseDialog.OnViewClickListener DISMISS = new QaBaseDialog.OnViewClickListener() {
        @Override
        public void onViewClick(QaBaseDialog dialog, View v) {
            dialog.dismiss();
        }
    };
}
