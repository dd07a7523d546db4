package com.torbelio.android.jinnang.window.dialog;

import android.content.Context;

import com.ixletro.ui.view.dialog.QaAlertDialog;
import com.torbelio.android.jinnang.R;

/**
 * How to reach the hotel customer service; its one button closes it.
 */
public class QaAlertServiceDialog extends QaAlertDialog {

    public QaAlertServiceDialog(Context context) {
        super(context);
        setContentText(R.string.jn_hotel_service_tip);
        setConfirmText(R.string.confirm);
        setOnConfirmViewClickListener((dialog, v) -> dialog.dismiss());
    }
}
