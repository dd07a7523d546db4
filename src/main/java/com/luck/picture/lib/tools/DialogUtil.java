/*
 * Builds a confirm dialog whose buttons report to caller-supplied listeners instead of closing it.
 * The listeners are attached when the dialog is shown, because the buttons exist only from then
 * on.
 */
package com.luck.picture.lib.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Dialogs of the media editor.
 */
public class DialogUtil {

    public interface OnDialogClickListener {
        void onClick(Dialog dialog, View view);
    }

    /**
     * Asks whether to give up the post being edited: confirm and cancel go to the two listeners.
     */
    public static Dialog getExitPostBiuDialog(Context context, final OnDialogClickListener confirm, final OnDialogClickListener cancel) {
        // Both buttons are created with null listeners; their real handlers are set in onShow.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage("确定放弃编辑吗？")
                .setPositiveButton("放弃", null)
                .setNegativeButton("继续编辑", null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                final View positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                final View negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                // Setting the button's own click listener replaces the dialog's default handling,
                // so a tap does not dismiss the dialog. Each listener receives the dialog and must
                // dismiss it itself when that is wanted.
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirm.onClick(dialog, v);
                    }
                });
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel.onClick(dialog, v);
                    }
                });
            }
        });
        return dialog;
    }
}
