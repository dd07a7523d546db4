/*
 * Finds the three section views of ASKViewHolder by id in the row and stores them in its fields,
 * and unbind later clears those fields and the held target. The row passed in must contain all
 * three ids, or the constructor throws.
 */
package com.torbelio.android.jinnang.adapter.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;

public class SearchAllTipsAdapter$ASKViewHolder_ViewBinding<T extends SearchAllTipsAdapter.ASKViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchAllTipsAdapter$ASKViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvMoreTop = Utils.findRequiredViewAsType(source, R.id.tvMoreTop, "field 'tvMoreTop'", TextView.class);
    target.llTopDest = Utils.findRequiredViewAsType(source, R.id.llTopDest, "field 'llTopDest'", LinearLayout.class);
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tvTopTitle, "field 'tvTopTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMoreTop = null;
    target.llTopDest = null;
    target.tvTopTitle = null;

    this.target = null;
  }
}
