// Generated code from Butter Knife. Do not modify!
package com.torbelio.android.jinnang.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.mapbox.mapboxsdk.maps.MapView;
import com.torbelio.android.jinnang.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class UserMapBoxHeaderWidget_ViewBinding implements Unbinder {
  private UserMapBoxHeaderWidget target;

  @UiThread
  public UserMapBoxHeaderWidget_ViewBinding(UserMapBoxHeaderWidget target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMapBoxHeaderWidget target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
  }
}
