/*
 * Binds the title, divider, cancel and confirm views of a QaNewConfirmTitleDialog into its fields
 * by resource id, and clears them again on unbind. The dialog's code reads those fields only
 * between the constructor and unbind().
 */
package com.torbelio.android.jinnang.window.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.QaTextView;

public class QaNewConfirmTitleDialog_ViewBinding implements Unbinder {
    private QaNewConfirmTitleDialog target;

    @UiThread
    public QaNewConfirmTitleDialog_ViewBinding(QaNewConfirmTitleDialog target) {
        // Searches from the window's decor view, so the dialog's content must already be set when
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QaNewConfirmTitleDialog_ViewBinding(QaNewConfirmTitleDialog target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class makes the lookup fail with an exception that
        // quotes the field description given here.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", QaTextView.class);
        target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
        target.cancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'cancel'", QaTextView.class);
        target.confirm = Utils.findRequiredViewAsType(source, R.id.tvConfirm, "field 'confirm'", QaTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QaNewConfirmTitleDialog target = this.target;
        // A second unbind() throws, because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mDivider = null;
        target.cancel = null;
        target.confirm = null;
    }
}
