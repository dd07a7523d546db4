package com.torbelio.android.jinnang.window.dialog;

import android.content.Context;

/**
 * The app's alert dialog: the framework's one (a text and one button), under the app's dialog package.
 */
public class QaAlertDialog extends com.ixletro.ui.view.dialog.QaAlertDialog {

    public QaAlertDialog(Context context) {
        super(context);
    }
}
