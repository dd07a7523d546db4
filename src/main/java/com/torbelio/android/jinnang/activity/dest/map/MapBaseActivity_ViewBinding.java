/*
 * Binds MapBaseActivity's annotated view fields to views in its layout and wires the locate button
 * to the activity's OnClick handler. Each lookup is required and fails when its id is absent from
 * the layout, so binding has to happen after the layout is set. unbind clears every field and the
 * click listener and may run only once per binding.
 */
package com.torbelio.android.jinnang.activity.dest.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rentalor.view.ExViewPager;
import com.mapbox.mapboxsdk.maps.MapView;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.lib.view.tablayout.TabLayout;

public class MapBaseActivity_ViewBinding implements Unbinder {
  private MapBaseActivity target;

  private View view7f0a042c;

  @UiThread
  public MapBaseActivity_ViewBinding(MapBaseActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapBaseActivity_ViewBinding(final MapBaseActivity target, View source) {
    this.target = target;

    View view;
    target.llBottomView = Utils.findRequiredViewAsType(source, R.id.llBottomView, "field 'llBottomView'", LinearLayout.class);
    target.llTopView = Utils.findRequiredViewAsType(source, R.id.llTopView, "field 'llTopView'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ExViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.biuButton = Utils.findRequiredViewAsType(source, R.id.biuButton, "field 'biuButton'", ImageView.class);
    target.rlMapFootDiv = Utils.findRequiredView(source, R.id.rlMapFootDiv, "field 'rlMapFootDiv'");
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    // The one ivGetLocation view serves both as the ivGetLoaction field and as the click source;
    // it is also kept in view7f0a042c so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.ivGetLocation, "field 'ivGetLoaction' and method 'OnClick'");
    target.ivGetLoaction = view;
    view7f0a042c = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap starts only one
    // permission request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.cl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'cl'", CoordinatorLayout.class);
    target.postBiuButtonTip = Utils.findRequiredViewAsType(source, R.id.postBiuButtonTip, "field 'postBiuButtonTip'", TextView.class);
    target.postBiuButton = Utils.findRequiredViewAsType(source, R.id.postBiuButton, "field 'postBiuButton'", TextView.class);
    target.guidePostBiu = Utils.findRequiredViewAsType(source, R.id.guidePostBiu, "field 'guidePostBiu'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapBaseActivity target = this.target;
    // A second unbind call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBottomView = null;
    target.llTopView = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.tvName = null;
    target.tvTitle = null;
    target.biuButton = null;
    target.rlMapFootDiv = null;
    target.mapView = null;
    target.ivGetLoaction = null;
    target.cl = null;
    target.postBiuButtonTip = null;
    target.postBiuButton = null;
    target.guidePostBiu = null;

    // Detaching the listener drops the listener's reference to the activity.
    view7f0a042c.setOnClickListener(null);
    view7f0a042c = null;
  }
}
