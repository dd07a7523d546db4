/*
 * Binds MainDealDockSearchWidget's search bar, container and tab layout fields to views in the
 * source layout. Search bar taps go to the widget's onClick through a debouncing listener. unbind
 * nulls all three fields and detaches that listener, and it may be called only once.
 */
package com.torbelio.android.jinnang.activity.main.deal;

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

public class MainDealDockSearchWidget_ViewBinding implements Unbinder {

  private MainDealDockSearchWidget target;

  private View tvSearchBarView;

  @UiThread
  public MainDealDockSearchWidget_ViewBinding(final MainDealDockSearchWidget target, View source) {
    this.target = target;

    View view;
    // This throws with the field and method named if the search bar id is not in the source view.
    view = Utils.findRequiredView(source, R.id.tvSearchBar, "field 'tvSearchBar' and method 'onClick'");
    target.tvSearchBar = Utils.castView(view, R.id.tvSearchBar, "field 'tvSearchBar'", TextView.class);
    // The view is kept so the listener can be removed in unbind.
    tvSearchBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    // The tab layout must exist in the layout and have that type, or binding fails.
    target.tabLayoutDock = Utils.findRequiredViewAsType(source, R.id.tabLayoutDock, "field 'tabLayoutDock'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainDealDockSearchWidget target = this.target;
    // target is cleared first, so a repeated unbind reaches this check and throws.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.tvSearchBar = null;
    target.container = null;
    target.tabLayoutDock = null;

    tvSearchBarView.setOnClickListener(null);
    tvSearchBarView = null;
  }
}
