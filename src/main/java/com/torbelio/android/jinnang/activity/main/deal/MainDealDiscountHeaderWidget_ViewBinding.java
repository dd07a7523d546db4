/*
 * Binds MainDealDiscountHeaderWidget's search bar and recycler view fields to views in the source
 * layout. Search bar clicks go to the widget's onClick through a debouncing listener. unbind
 * reverses this once, clearing both fields and the listener.
 */
package com.torbelio.android.jinnang.activity.main.deal;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;

public class MainDealDiscountHeaderWidget_ViewBinding implements Unbinder {

  private MainDealDiscountHeaderWidget target;

  private View tvSearchBarView;

  @UiThread
  public MainDealDiscountHeaderWidget_ViewBinding(final MainDealDiscountHeaderWidget target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the source view, the lookup throws an exception naming the field
    // and method.
    view = Utils.findRequiredView(source, R.id.tvSearchBar, "field 'tvSearchBar' and method 'onClick'");
    target.tvSearchBar = Utils.castView(view, R.id.tvSearchBar, "field 'tvSearchBar'", TextView.class);
    // The view is kept so that unbind can remove the click listener it set.
    tvSearchBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainDealDiscountHeaderWidget target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.tvSearchBar = null;
    target.recyclerView = null;

    tvSearchBarView.setOnClickListener(null);
    tvSearchBarView = null;
  }
}
