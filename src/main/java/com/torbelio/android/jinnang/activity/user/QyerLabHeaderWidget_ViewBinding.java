/*
 * Binds the header widget's title to the programT view found in the given source view, and undoes
 * that binding exactly once.
 */
package com.torbelio.android.jinnang.activity.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;

public class QyerLabHeaderWidget_ViewBinding implements Unbinder {
    private QyerLabHeaderWidget target;


    @UiThread
    public QyerLabHeaderWidget_ViewBinding(QyerLabHeaderWidget target, View source) {
        this.target = target;

        // If the view is missing or is not a TextView, this throws, and the field description is
        // used in the error message.
        target.title = Utils.findRequiredViewAsType(source, R.id.programT, "field 'title'", TextView
                .class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QyerLabHeaderWidget target = this.target;
        // A second unbind finds target already cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the field, so any later call is caught by the check
        // above.
        this.target = null;
        target.title = null;

    }
}
