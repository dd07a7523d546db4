/*
 * Binds the widget's tab strip, product list and more-products label from the inflated layout into
 * its fields, and clears them again on unbind.
 */
package com.torbelio.android.jinnang.activity.deal.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;

public class DesLocalRushBuyRecommendWidget_ViewBinding<T extends DesLocalRushBuyRecommendWidget> implements Unbinder {
  protected T target;

  @UiThread
  public DesLocalRushBuyRecommendWidget_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception if the layout lacks the id or the view has a different type.
    target.mRvTabs = Utils.findRequiredViewAsType(source, R.id.rvTabs, "field 'mRvTabs'", RecyclerView.class);
    target.mLvProduct = Utils.findRequiredViewAsType(source, R.id.lvProduct, "field 'mLvProduct'", ListView.class);
    target.mTvMoreProduct = Utils.findRequiredViewAsType(source, R.id.tvMoreProduct, "field 'mTvMoreProduct'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed per binding, because target is null afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvTabs = null;
    target.mLvProduct = null;
    target.mTvMoreProduct = null;

    this.target = null;
  }
}
