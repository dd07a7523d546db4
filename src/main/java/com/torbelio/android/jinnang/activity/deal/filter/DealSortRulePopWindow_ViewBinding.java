/*
 * Butter Knife binding for DealSortRulePopWindow. The constructor finds recyclerView under the
 * given source view and assigns it to the target, and fails with the quoted field description if
 * the id is missing. unbind clears that field.
 */
package com.torbelio.android.jinnang.activity.deal.filter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;

public class DealSortRulePopWindow_ViewBinding implements Unbinder {
    private DealSortRulePopWindow target;

    @UiThread
    public DealSortRulePopWindow_ViewBinding(DealSortRulePopWindow target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DealSortRulePopWindow target = this.target;
        // unbind can run only once; a second call throws because the target reference has already
        // been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
    }
}
