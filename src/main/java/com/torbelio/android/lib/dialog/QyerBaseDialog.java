package com.torbelio.android.lib.dialog;

import android.content.Context;

import com.ixletro.ui.view.dialog.QaBaseDialog;

/**
 * Base of the library's dialogs: the framework dialog (untitled, clear window; setContentView is followed by
 * initTitleView and initContentView), whose OnViewClickListener the buttons report to.
 */
public abstract class QyerBaseDialog extends QaBaseDialog {

    public QyerBaseDialog(Context context) {
        super(context);
    }
}
