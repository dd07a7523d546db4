package com.torbelio.android.auth.view.dialog;

import android.content.Context;

import com.torbelio.android.auth.R;

/**
 * Asks before an account conflict is settled on an account that has orders: OK (tvOK) goes on, cancel (tvCancel)
 * stays.
 */
public class SetConflictDialog extends QaBaseDialog {

    public SetConflictDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_set_conflict);
    }

    @Override
    protected void initContentView() {
        setOnViewClick(findViewById(R.id.tvOK));
        setOnViewClick(findViewById(R.id.tvCancel));
    }
}
