/*
 * Fills the dialog's title and list fields from its view tree and wires the container view's
 * clicks to the dialog's onClick. unbind clears those fields and removes the click listener;
 * calling it a second time throws.
 */
package com.torbelio.android.jinnang.window.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;

public class BiuTogetherConditionDialog_ViewBinding implements Unbinder {
  private BiuTogetherConditionDialog target;

  private View containerView;

  @UiThread
  public BiuTogetherConditionDialog_ViewBinding(BiuTogetherConditionDialog target) {
    // Uses the window's decor view as the search root, so lookups cover the whole dialog.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BiuTogetherConditionDialog_ViewBinding(final BiuTogetherConditionDialog target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.conditionRecyclerView = Utils.findRequiredViewAsType(source, R.id.conditionRecyclerView, "field 'conditionRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.container, "method 'onClick'");
    containerView = view;
    // The debouncing wrapper drops repeated clicks that arrive in quick succession before
    // forwarding to the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BiuTogetherConditionDialog target = this.target;
    // Clearing target first makes a second unbind fail fast instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.conditionRecyclerView = null;

    // Removing the listener stops the container view from keeping a reference to the dialog
    // through the anonymous class.
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
