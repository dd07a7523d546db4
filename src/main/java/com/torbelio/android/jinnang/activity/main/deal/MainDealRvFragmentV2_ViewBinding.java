/*
 * Binds MainDealRvFragmentV2's five view fields to views looked up by id in a source view, and
 * clears them again on unbind.
 */
package com.torbelio.android.jinnang.activity.main.deal;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.torbelio.android.jinnang.R;

public class MainDealRvFragmentV2_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * released.
   */
  private MainDealRvFragmentV2 target;

  @UiThread
  public MainDealRvFragmentV2_ViewBinding(MainDealRvFragmentV2 target, View source) {
    this.target = target;

    // Each lookup requires the id to exist and the view to have the given type; ButterKnife throws
    // and names the field from the description string when the view is missing.
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.mRecyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainDealRvFragmentV2 target = this.target;
    // A second unbind fails here, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views.
    target.mRecyclerview = null;
    target.container = null;
    target.swipe = null;
    target.coordinatorLayout = null;
    target.appBarLayout = null;
  }
}
