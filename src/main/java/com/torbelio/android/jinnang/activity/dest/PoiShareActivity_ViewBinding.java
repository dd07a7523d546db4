/*
 * Wires the share activity's bound views and its click handler. It looks up the scroll view, the
 * list and the QR image by id, and routes clicks on the share area through a debounced listener to
 * shareRootLayoutClickEvent. unbind reverses all of this.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;

public class PoiShareActivity_ViewBinding implements Unbinder {

    private PoiShareActivity target;

    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View llShareRootLayout;

    @UiThread
    public PoiShareActivity_ViewBinding(PoiShareActivity target) {
        // Binding against the activity uses its decor view as the root for the id lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PoiShareActivity_ViewBinding(final PoiShareActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups fail at bind time if an id is missing or has the wrong type, rather
        // than later with a null field.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field \'mRootView\'", NestedScrollView.class);
        target.mRvPoiShare = Utils.findRequiredViewAsType(source, R.id.rvPoiShare, "field \'mRvPoiShare\'", RecyclerView.class);
        target.mIvShareCode = Utils.findRequiredViewAsType(source, R.id.ivShareCode, "field \'mIvShareCode\'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.llShareRootLayout, "method \'shareRootLayoutClickEvent\'");
        llShareRootLayout = view;
        // The debounced listener drops rapid repeat clicks before they reach the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareRootLayoutClickEvent();
            }
        });
    }

    /**
     * Clears the bound fields and the click listener; a second call throws because target is
     * already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        PoiShareActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
        target.mRvPoiShare = null;
        target.mIvShareCode = null;

        llShareRootLayout.setOnClickListener(null);
        llShareRootLayout = null;
    }
}
