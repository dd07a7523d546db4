/*
 * Text dialog with a loading animation that starts when the dialog starts and stops when the
 * dialog stops.
 */
package com.torbelio.android.lastminute.window.dialog;

import android.content.Context;
import android.os.Bundle;

import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.view.QlLoadingView;

public class QaTextProgressDialog extends QaTextDialog {

    private QlLoadingView mLoadingView;

    public QaTextProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_qa_text_progress);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        mLoadingView = (QlLoadingView) findViewById(R.id.qlvLoading);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Relies on initContentView having found mLoadingView before the dialog starts.
        mLoadingView.show();
    }

    @Override
    protected void onStop() {
        super.onStop();

        mLoadingView.hide();
    }
}
