/*
 * Assigns the three views the popup needs from its content view and clears them again on unbind. A
 * missing or wrongly typed view makes findRequiredViewAsType fail during binding.
 */
package com.torbelio.android.jinnang.activity.deal.filter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;

public class DealSortTagWindow_ViewBinding implements Unbinder {
    private DealSortTagWindow target;

    @UiThread
    public DealSortTagWindow_ViewBinding(DealSortTagWindow target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.resetTv = Utils.findRequiredViewAsType(source, R.id.resetTv, "field 'resetTv'", TextView.class);
        target.confirmTv = Utils.findRequiredViewAsType(source, R.id.confrimTv, "field 'confirmTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DealSortTagWindow target = this.target;
        // A second unbind throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views from the popup after unbinding.
        target.recyclerView = null;
        target.resetTv = null;
        target.confirmTv = null;
    }
}
