/*
 * Connects HotelSortTagPopWindow to its layout: the constructor finds the six views by id and
 * writes them into the target's fields. It also sends clicks on the reset and confirm views to the
 * target's onClick. unbind reverses all of this and may run only once.
 */
package com.torbelio.android.hotel.activity.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.hotel.R;

public class HotelSortTagPopWindow_ViewBinding implements Unbinder {
    private HotelSortTagPopWindow        target;
    /**
     * Held so that unbind can remove the click listeners after the target's own fields have been
     * cleared.
     */
    private View                         resetTvView;
    private View                         confrimTvView;

    @UiThread
    public HotelSortTagPopWindow_ViewBinding(final HotelSortTagPopWindow target, View source) {
        this.target = target;

        View view;
        // Each findRequired call fails at bind time if its id is missing from the layout, and the
        // quoted text names the field in the error.
        target.topDivider = Utils.findRequiredView(source, R.id.topDivider, "field 'topDivider'");
        target.controllRecyclerView = Utils.findRequiredViewAsType(source, R.id.controllRecyclerView, "field 'controllRecyclerView'", RecyclerView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        view = Utils.findRequiredView(source, R.id.resetTv, "field 'resetTv' and method 'onClick'");
        target.resetTv = Utils.castView(view, R.id.resetTv, "field 'resetTv'", TextView.class);
        resetTvView = view;
        // Both listeners route to the same onClick, which tells reset from confirm by view id; the
        // debouncing base suppresses rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.confrimTv, "field 'confrimTv' and method 'onClick'");
        target.confrimTv = Utils.castView(view, R.id.confrimTv, "field 'confrimTv'", TextView.class);
        confrimTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HotelSortTagPopWindow target = this.target;
        // Clearing target first makes a second unbind call fail here instead of touching nulled
        // fields.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.topDivider = null;
        target.controllRecyclerView = null;
        target.recyclerView = null;
        target.divider = null;
        target.resetTv = null;
        target.confrimTv = null;

        resetTvView.setOnClickListener(null);
        resetTvView = null;
        confrimTvView.setOnClickListener(null);
        confrimTvView = null;
    }
}
