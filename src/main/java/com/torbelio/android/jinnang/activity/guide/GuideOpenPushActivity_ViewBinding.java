/*
 * Fills GuideOpenPushActivity's three TextView fields from a view tree, matching them by id, and
 * nulls them again in unbind.
 */
package com.torbelio.android.jinnang.activity.guide;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;

public class GuideOpenPushActivity_ViewBinding implements Unbinder {
    private GuideOpenPushActivity target;

    @UiThread
    public GuideOpenPushActivity_ViewBinding(GuideOpenPushActivity target) {
        // With no explicit source, lookups run against the window's decor view, so setContentView
        // must already have been called.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GuideOpenPushActivity_ViewBinding(GuideOpenPushActivity target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view is not a TextView, rather than
        // leaving the field null.
        target.tvOpenPush = Utils.findRequiredViewAsType(source, R.id.tv_open_push, "field 'tvOpenPush'", TextView.class);
        target.tvPass = Utils.findRequiredViewAsType(source, R.id.tv_pass, "field 'tvPass'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideOpenPushActivity target = this.target;
        // Calling unbind a second time throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvOpenPush = null;
        target.tvPass = null;
        target.tvContent = null;
    }
}
