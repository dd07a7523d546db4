/*
 * Shows a themed dialog holding a loading view that animates only while the dialog is started. An
 * opaque tag can ride along with it.
 */
package com.torbelio.android.jinnang.window.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.lib.view.QaLoadingView;

public class QaProgressDialog extends Dialog {

    private QaLoadingView mLoadingView;
    private Object        mTag;

    public QaProgressDialog(Context context) {
        super(context, R.style.qa_ex_theme_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_qa_progress);
        // mLoadingView is only assigned here, and onStart and onStop dereference it. They rely on
        // Dialog calling onCreate before the first onStart.
        mLoadingView = (QaLoadingView) findViewById(R.id.qlvLoading);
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

    /**
     * The tag is stored and returned unchanged. Nothing in this class reads it.
     */
    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }
}
