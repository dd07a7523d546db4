package com.torbelio.android.jinnang.window.dialog;

import android.content.Context;

/**
 * The app's dialogs: the framework's dialog (com.ixletro.ui.view.dialog.QaBaseDialog), whose
 * initContentView runs as soon as the content is set, so subclasses find their views there.
 */
public abstract class QaBaseDialog extends com.ixletro.ui.view.dialog.QaBaseDialog {

    public QaBaseDialog(Context context) {
        super(context);
    }

    public QaBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
