/*
 * Fills the four view fields of a CityQyMallWidget pager page holder from an inflated page view,
 * and nulls them again in unbind. The constructor must run first, and unbind can succeed only once
 * per binding.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.QaTextView;

/**
 * ButterKnife 生成的代码，别手敲
 */
public class CityQyMallWidget$CityQyMallPagerAdapter$DataViewHolder_ViewBinding<T extends CityQyMallWidget.CityQyMallPagerAdapter.DataViewHolder> implements Unbinder {
  protected T target;
  @UiThread
  public CityQyMallWidget$CityQyMallPagerAdapter$DataViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if source lacks the id or holds a
    // view of another class, so the page layout must contain all four ids.
    target.rvSubItem = Utils.findRequiredViewAsType(source, R.id.rvSubItem, "field 'rvSubItem'", RecyclerView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tvMore, "field 'tvMore'", QaTextView.class);
    target.rlMoreDiv = Utils.findRequiredViewAsType(source, R.id.rlMoreDiv, "field 'rlMoreDiv'", RelativeLayout.class);
    target.rlContentDiv = Utils.findRequiredViewAsType(source, R.id.rlContentDiv, "field 'rlContentDiv'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvSubItem = null;
    target.tvMore = null;
    target.rlMoreDiv = null;
    target.rlContentDiv = null;

    this.target = null;
  }
}
