package com.ixletro.ui.view.dialog;

import android.content.Context;

/**
 * A confirm dialog with its title, confirm and cancel buttons.
 */
public class QaConfirmTitleDialog extends QaConfirmDialog {

    public QaConfirmTitleDialog(Context context) {
        super(context);
    }
}
