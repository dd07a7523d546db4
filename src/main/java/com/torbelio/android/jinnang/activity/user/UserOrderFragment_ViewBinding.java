/*
 * Finds the four views of UserOrderFragment by id inside the given source view and assigns them to
 * its fields, then clears them on unbind. Only a source-view constructor exists; the fragment
 * supplies its inflated content view through ButterKnife.bind(this, contentView). A missing id or
 * a wrong view type makes findRequiredViewAsType throw.
 */
package com.torbelio.android.jinnang.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentalor.view.ExViewPager;
import com.rentalor.view.magicIndicator.MagicIndicator;
import com.torbelio.android.jinnang.R;

public class UserOrderFragment_ViewBinding implements Unbinder {
  private UserOrderFragment target;

  @UiThread
  public UserOrderFragment_ViewBinding(UserOrderFragment target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.order_tab_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.order_tab_back, "field 'backArrow'", ImageView.class);
    target.orderContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'orderContent'", ExViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserOrderFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.tvService = null;
    target.backArrow = null;
    target.orderContent = null;
  }
}
