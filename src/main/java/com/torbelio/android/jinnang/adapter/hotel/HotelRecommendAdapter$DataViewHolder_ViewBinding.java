/*
 * Attaches a HotelRecommendAdapter.DataViewHolder to its list row. The constructor finds each
 * required child by id and assigns it to the holder field of the same name, and unbind() nulls
 * those fields again. The binding has to exist before the holder fills any view, and unbind()
 * succeeds only once.
 */
package com.torbelio.android.jinnang.adapter.hotel;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class HotelRecommendAdapter$DataViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private HotelRecommendAdapter.DataViewHolder target;

  @UiThread
  public HotelRecommendAdapter$DataViewHolder_ViewBinding(
      HotelRecommendAdapter.DataViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another class makes ButterKnife throw, naming the quoted field in
    // the message; several rows are typed as QaTextView, so the layout must use that class for
    // them.
    target.fivPhoto = Utils.findRequiredViewAsType(source, R.id.fivPhoto, "field 'fivPhoto'", FrescoImageView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tvRank, "field 'tvRank'", QaTextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", QaTextView.class);
    target.llTagDiv = Utils.findRequiredViewAsType(source, R.id.llTagDiv, "field 'llTagDiv'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tvStar, "field 'tvStar'", QaTextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", QaTextView.class);
    target.tvScoreText = Utils.findRequiredViewAsType(source, R.id.tvScoreText, "field 'tvScoreText'", QaTextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvUserComment = Utils.findRequiredViewAsType(source, R.id.tvUserComment, "field 'tvUserComment'", QaTextView.class);
    target.tvPois = Utils.findRequiredViewAsType(source, R.id.tvPois, "field 'tvPois'", QaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelRecommendAdapter.DataViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise find nothing to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing each view reference detaches the holder from the row layout.
    target.fivPhoto = null;
    target.tvRank = null;
    target.tvNum = null;
    target.llTagDiv = null;
    target.tvTitle = null;
    target.tvStar = null;
    target.tvScore = null;
    target.tvScoreText = null;
    target.tvArea = null;
    target.tvPrice = null;
    target.tvUserComment = null;
    target.tvPois = null;
  }
}
