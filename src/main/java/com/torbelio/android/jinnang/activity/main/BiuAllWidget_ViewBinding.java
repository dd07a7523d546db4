/*
 * Binds BiuAllWidget's three ImageView fields by looking each id up in a source view and casting
 * it to ImageView. The lookup fails when a view is missing or has the wrong type. unbind clears
 * those fields and may be called only once.
 */
package com.torbelio.android.jinnang.activity.main;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;

public class BiuAllWidget_ViewBinding implements Unbinder {
    private BiuAllWidget target;

    @UiThread
    public BiuAllWidget_ViewBinding(BiuAllWidget target) {
        // With no source given, views are looked up in the dialog window's decor view, so the
        // dialog's content must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BiuAllWidget_ViewBinding(BiuAllWidget target, View source) {
        this.target = target;

        target.closeButton = Utils.findRequiredViewAsType(source, R.id.closeButton, "field 'closeButton'", ImageView.class);
        target.normalBiuButton = Utils.findRequiredViewAsType(source, R.id.normalBiuButton, "field 'normalBiuButton'", ImageView.class);
        target.togetherBiuButton = Utils.findRequiredViewAsType(source, R.id.togetherBiuButton, "field 'togetherBiuButton'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BiuAllWidget target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.closeButton = null;
        target.normalBiuButton = null;
        target.togetherBiuButton = null;
    }
}
