/*
 * Connects the dock widget's three view fields and its click handler to views found in the given
 * root. unbind detaches the click listener and clears them again.
 */
package com.torbelio.android.jinnang.activity.main.post;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.lib.view.tablayout.TabLayout;

public class MainPostDockSearchWidget_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private MainPostDockSearchWidget target;

    /**
     * Kept so that unbind can remove the click listener it installed.
     */
    private View tvSearchBarView;

    @UiThread
    public MainPostDockSearchWidget_ViewBinding(MainPostDockSearchWidget target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this view; the message names both the field and the click
        // method that needed it.
        view = Utils.findRequiredView(source, R.id.tvSearchBar, "field 'tvSearchBar' and method 'onClick'");
        target.tvSearchBar = Utils.castView(view, R.id.tvSearchBar, "field 'tvSearchBar'", TextView.class);
        tvSearchBarView = view;
        // The debouncing listener drops a tap that comes too soon after the previous one before
        // calling onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
        target.tabLayoutDock = Utils.findRequiredViewAsType(source, R.id.tabLayoutDock, "field 'tabLayoutDock'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainPostDockSearchWidget target = this.target;
        // A second unbind throws, because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSearchBar = null;
        target.container = null;
        target.tabLayoutDock = null;

        // Detaching the listener stops the view from calling back into a widget that has been
        // unbound.
        tvSearchBarView.setOnClickListener(null);
        tvSearchBarView = null;
    }
}
