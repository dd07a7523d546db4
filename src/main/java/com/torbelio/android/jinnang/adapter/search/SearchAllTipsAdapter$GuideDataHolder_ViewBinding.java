/*
 * Fills GuideDataHolder's fields from the row by id: the three section views, the divider and the
 * nested recycler. Unbind sets them and the target to null, and a second unbind throws
 * IllegalStateException because target is already gone.
 */
package com.torbelio.android.jinnang.adapter.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;

public class SearchAllTipsAdapter$GuideDataHolder_ViewBinding<T extends SearchAllTipsAdapter.GuideDataHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchAllTipsAdapter$GuideDataHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvMoreTop = Utils.findRequiredViewAsType(source, R.id.tvMoreTop, "field 'tvMoreTop'", TextView.class);
    target.llTopDest = Utils.findRequiredViewAsType(source, R.id.llTopDest, "field 'llTopDest'", LinearLayout.class);
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tvTopTitle, "field 'tvTopTitle'", TextView.class);
    // VSplitMore is looked up without a type cast, so any kind of view with that id is accepted.
    target.VSplitMore = Utils.findRequiredView(source, R.id.VSplitMore, "field 'VSplitMore'");
    // The recyclerView field is filled from the id rvSubItem, so the field name and the layout id
    // differ here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvSubItem, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMoreTop = null;
    target.llTopDest = null;
    target.tvTopTitle = null;
    target.VSplitMore = null;
    target.recyclerView = null;

    this.target = null;
  }
}
