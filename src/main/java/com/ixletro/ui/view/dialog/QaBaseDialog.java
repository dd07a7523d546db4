package com.ixletro.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * The dialog of the framework: untitled, on a clear window; setContentView is followed by initTitleView and
 * initContentView, which subclasses fill.
 */
public class QaBaseDialog extends Dialog {

    private Object mTag;

    public interface OnViewClickListener {
        void onViewClick(QaBaseDialog dialog, View v);
    }

    public QaBaseDialog(Context context) {
        super(context);
        init();
    }

    public QaBaseDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initTitleView();
        initContentView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initTitleView();
        initContentView();
    }

    protected void initTitleView() {
    }

    protected void initContentView() {
    }

    /** What the dialog is about (e.g. the id of the row it deletes), set before it shows. */
    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }
}
