/*
 * Looks up the seven views of one hotel card in the horizontal sub-list by id and stores them in
 * the matching ViewHolder fields. unbind clears those fields and then the target. No click
 * listener is attached here, because the ViewHolder sets its own listeners in its constructor.
 */
package com.torbelio.android.jinnang.adapter.hotel;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class CityHotelAdapter$RvSubItemAdapter$ViewHolder_ViewBinding<T extends CityHotelAdapter.RvSubItemAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CityHotelAdapter$RvSubItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so the card layout
    // must contain all seven ids.
    target.fivPic = Utils.findRequiredViewAsType(source, R.id.fivPic, "field 'fivPic'", FrescoImageView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tvTag, "field 'tvTag'", QaTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", QaTextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", QaTextView.class);
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tvStar, "field 'tvStar'", QaTextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", QaTextView.class);
    target.tvPriceBetter = Utils.findRequiredViewAsType(source, R.id.tvPriceBetter, "field 'tvPriceBetter'", QaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is set to null at the end of the first call.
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
