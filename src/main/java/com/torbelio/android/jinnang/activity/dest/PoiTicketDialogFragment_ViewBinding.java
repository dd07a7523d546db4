/*
 * Looks up the fragment's tab layout and ticket list by id in the inflated view and assigns them
 * to its fields. unbind clears both fields and throws if it is called twice.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.lib.view.tablayout.TabLayout;

public class PoiTicketDialogFragment_ViewBinding implements Unbinder {

    private PoiTicketDialogFragment target;

    @UiThread
    public PoiTicketDialogFragment_ViewBinding(PoiTicketDialogFragment target, View source) {
        this.target = target;

        // Required lookups fail immediately if the layout lacks either id or holds a view of
        // another type.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field \'tabLayout\'", TabLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field \'mRecyclerView\'", RecyclerView.class);
    }

    /**
     * Nulls the fragment's view fields so they do not keep the destroyed view hierarchy reachable.
     */
    @Override
    @CallSuper
    public void unbind() {
        PoiTicketDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.mRecyclerView = null;
    }
}
