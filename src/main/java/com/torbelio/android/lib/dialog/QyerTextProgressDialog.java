/*
 * Text dialog whose loading view, from qyer_dialog_text_progress, animates between onStart and
 * onStop.
 */
package com.torbelio.android.lib.dialog;

import android.content.Context;
import android.os.Bundle;

import com.torbelio.android.guide.R;
import com.torbelio.android.lib.view.QyerLoadingView;

public class QyerTextProgressDialog extends QyerTextDialog {

    private QyerLoadingView mLoadingView;

    public QyerTextProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.qyer_dialog_text_progress);
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        // onStart and onStop use this view without a null check, so the layout must contain
        // qlvLoading and this line must run before them.
        mLoadingView = (QyerLoadingView) findViewById(R.id.qlvLoading);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLoadingView.startLoadingAnim(0L);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLoadingView.stopLoadingAnim();
    }

}
