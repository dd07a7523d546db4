/*
 * Binds and releases the seven views of one hotel sub-item row for the ViewHolder in
 * CityDetailHotelFragment. The constructor looks up each view by id in the row's root view and
 * stores it in the holder's matching field. unbind later clears those fields and the stored
 * target, and it must be called at most once.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class CityDetailHotelFragment$RvSubItemAdpater$ViewHolder_ViewBinding<T extends CityDetailHotelFragment.RvSubItemAdpater.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CityDetailHotelFragment$RvSubItemAdpater$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is missing from the
    // row layout or the view is not of the given class.
    target.fivPic = Utils.findRequiredViewAsType(source, R.id.fivPic, "field 'fivPic'", FrescoImageView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tvTag, "field 'tvTag'", QaTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", QaTextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", QaTextView.class);
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tvStar, "field 'tvStar'", QaTextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", QaTextView.class);
    target.tvPriceBetter = Utils.findRequiredViewAsType(source, R.id.tvPriceBetter, "field 'tvPriceBetter'", QaTextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call set target to null; clearing the fields lets
    // the holder drop its view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fivPic = null;
    target.tvTag = null;
    target.tvName = null;
    target.tvInfo = null;
    target.tvStar = null;
    target.tvScore = null;
    target.tvPriceBetter = null;

    this.target = null;
  }
}
