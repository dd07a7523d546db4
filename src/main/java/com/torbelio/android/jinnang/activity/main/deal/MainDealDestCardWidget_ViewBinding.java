/*
 * Looks up MainDealDestCardWidget's RecyclerView in the given source view and stores it in the
 * widget; unbind clears it.
 */
package com.torbelio.android.jinnang.activity.main.deal;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;

public class MainDealDestCardWidget_ViewBinding implements Unbinder {
    private MainDealDestCardWidget target;

    @UiThread
    public MainDealDestCardWidget_ViewBinding(MainDealDestCardWidget target, View source) {
        this.target = target;
        // Throws IllegalStateException naming the field when the id is absent or the view is not a
        // RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainDealDestCardWidget target = this.target;
        // A second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
    }
}
